/*
 * Maps each setting to the fixed string it is stored under in preferences or secure storage, so
 * callers use these methods instead of literals. Many methods are aliases returning the same name;
 * for example, getLoginType, getLoginModeKey, loginMethodKey(), getLoginTypeKey and
 * loginUsernameKey all give "preferred_login_mode". Changing one value therefore has to be checked
 * against every alias. The boolean overloads add a "business_" or "consumer_" prefix, so business
 * and consumer users keep separate values.
 */
package prefs;

/** Names of the shared-preference and secure-storage keys the app uses. */
public final class PreferenceKeys {
    private PreferenceKeys() {
    }

    public static String getVaultName() { return "app_vault"; }
    public static String vaultName() { return "app_vault"; }
    public static String rememberUserIdKey() { return "remember_user_id"; }
    public static String savedUsernameKey() { return "saved_username"; }
    public static String signingSecretName() { return "signing_secret"; }
    public static String signingKeyName() { return "signing_key"; }
    /**
     * fingerprintEnabledKey, getFingerprintEnabledKey and fingerprintDeviceIdKey share one name,
     * so they read and write the same stored value.
     */
    public static String fingerprintEnabledKey() { return "fingerprint_device_id"; }
    public static String getFingerprintEnabledKey() { return "fingerprint_device_id"; }
    public static String fingerprintDeviceIdKey() { return "fingerprint_device_id"; }
    /**
     * These three getters and ccSrtKey share "consumer_key"; getConsumerSecretKey and encSrtKey
     * share "consumer_secret".
     */
    public static String getConsumerKeyName() { return "consumer_key"; }
    public static String getConsumerKeyKey() { return "consumer_key"; }
    public static String getSPConsumerKey() { return "consumer_key"; }
    public static String getConsumerSecretKey() { return "consumer_secret"; }
    public static String getSPBiometricUUID() { return "biometric_uuid"; }
    public static String getPasswordKey() { return "password"; }
    /**
     * Unlike getPasswordKey ("password"), passwordKey, vaultPasswordKey and vaultIdKey all name
     * "vault_password".
     */
    public static String passwordKey() { return "vault_password"; }
    public static String vaultPasswordKey() { return "vault_password"; }
    public static String getLoginType() { return "preferred_login_mode"; }
    public static String getLoginModeKey() { return "preferred_login_mode"; }
    public static String loginMethodKey() { return "preferred_login_mode"; }
    public static String getLoginTypeKey() { return "preferred_login_mode"; }
    public static String getLoginIdKey() { return "login_id"; }
    public static String loginKey() { return "login_id"; }
    public static String loginUsernameKey() { return "preferred_login_mode"; }
    public static String getUsernameKey() { return "login_username"; }
    public static String getUserIdKey() { return "user_id"; }
    public static String ccSrtKey() { return "consumer_key"; }
    public static String encSrtKey() { return "consumer_secret"; }
    public static String vaultIdKey() { return "vault_password"; }
    /**
     * regKey, alternateCredentialKey and bioVaultKey all use "registration", while
     * getSPAlternateCredentials has its own "alternate_credentials".
     */
    public static String regKey() { return "registration"; }
    public static String getTokenKey() { return "token_key"; }
    public static String getSecretKey() { return "token_secret"; }
    public static String getSsoUserIdKey() { return "sso_user_id"; }
    public static String getSsoPasswordKey() { return "sso_password"; }
    public static String getSPAlternateCredentials() { return "alternate_credentials"; }
    public static String alternateCredentialKey() { return "registration"; }
    public static String getFingerPrintAlternateCredential() { return "fingerprint_alternate_credential"; }
    public static String getFingerPrintKey() { return "fingerprint_key"; }
    /**
     * Unlike the other no-argument keys, this one depends on the session. It reads the current
     * businessUser flag on each call and gives "business_bio_id" or "consumer_bio_id", so a value
     * saved for one kind of user is not found after the flag changes.
     */
    public static String getBioIdKey() { return forUser(session.SessionManager.getInstance().businessUser, "bio_id"); }
    public static String bioVaultKey() { return "registration"; }
    public static String getAuthTokenKeyName() { return "auth_token"; }
    public static String getAuthKeySecret() { return "auth_key_secret"; }
    public static String getAuthKeyId() { return "auth_key_id"; }
    public static String getActiveUserKey() { return "active_user"; }
    public static String getAccessTokenKey() { return "access_token"; }
    public static String getAccessSecretKey() { return "access_secret"; }
    /**
     * Delegates, so it follows getLoginModeKey if that name changes.
     */
    public static String currentLoginDisplayKey() { return getLoginModeKey(); }

    /**
     * For example, forUser(true, "user_id") gives "business_user_id" and forUser(false, "user_id")
     * gives "consumer_user_id".
     */
    private static String forUser(boolean business, String name) { return (business ? "business_" : "consumer_") + name; }

    public static String tempUsernameKey(boolean business) { return forUser(business, "temp_username"); }
    public static String userIdKey(boolean business) { return forUser(business, "user_id"); }
    /**
     * The prefixed form of "preferred_login_mode"; it never collides with the unprefixed key the
     * no-argument aliases return.
     */
    public static String loginMethodKey(boolean business) { return forUser(business, "preferred_login_mode"); }
    public static String loginDisplayKeyFor(boolean business) { return forUser(business, "login_display"); }
    /**
     * getSwitchUserKey and getFlagKey both delegate to bmaKey, so all three return one key for a
     * given user kind.
     */
    public static String getSwitchUserKey(boolean business) { return bmaKey(business); }
    public static String getMaskedTextKey(boolean business) { return forUser(business, "masked_text"); }
    public static String getFlagKey(boolean business) { return bmaKey(business); }
    /** Whether a user of that kind is saved on this device (read as the switch-user and flag keys too). */
    public static String bmaKey(boolean business) { return forUser(business, "bma_user"); }
}
