package app.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import tracking.AnalyticsTracker;
import app.bridge.util.SecurityHelper;
import app.security.vault.PrefsSecureStorage;
import app.security.vault.SecureStorageManager;
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.SecurityException;
import com.intuit.security.SecureVaultException;
import prefs.PreferenceKeys;
import app.security.store.VaultStore;
import session.SessionManager;

/**
 * Static helpers that build the auth token and open, restore or clear the secure storage and
 * preference file for a login.
 */
public final class AuthSessionHelper
{
    /**
     * The token gets the formatted login and the raw password. The consumer key comes from the
     * current storage when the stored login is valid, else from the per-login history vault. If
     * neither has a key, none is set.
     */
    public static AuthTokenInfoObj createAuthToken(final Context context,
                                                   final String userLogin,
                                                   final String userPassword)
            throws SecurityException
    {
        AuthTokenInfoObj authTokenInfoObj = new AuthTokenInfoObj();

        authTokenInfoObj.setUserName(LoginFormatter.format(userLogin));
        authTokenInfoObj.setPassword(userPassword);

        // The database is opened before isLoginValid and the vault reads below use it.
        SecureStorageManager.openDatabase(context);

        SessionManager.getInstance().userLogin = userLogin;
        SessionManager.getInstance().password = userPassword;
        SessionManager.getInstance().sessionId = Utils.generateId();
        // A new session: the data an earlier session kept (another user's) is not this login's.
        synchronized (SessionManager.LOCK)
        {
            SessionManager.getInstance().getDataContainers().clear();
        }
        // The session and analytics get the same generated id, so both report the same session.
        AnalyticsTracker.setSessionId(SessionManager.getInstance().sessionId);

        // Stored credentials are valid: take the consumer key from the secure storage
        if (isLoginValid(userLogin, userPassword)
                && SessionManager.isStoredLoginEnabled())
        {
            authTokenInfoObj.setConsumerKey(SecureStorageManager.getStorage(
                    PrefsSecureStorage.class).read(PreferenceKeys.getConsumerKeyName()));
        }
        else
        {
            // Try to retrieve the Consumer Key from the history storage
            String consumerKey = "";
            final PrefsSecureStorage sePrefStor =
                    SecureStorageManager.getStorage(PrefsSecureStorage.class);
            final String storedLogin;
            final String historyStoreName;

            storedLogin = getStoredLogin(userLogin);
            // The vault name hashes the formatted login, so differently formatted input for the
            // same user finds the same vault.
            historyStoreName = "Secure_" + SecurityHelper.hashSha256(LoginFormatter.format(userLogin));

            final SecureVaultException.SecureVaultErrors historyState =
                    com.intuit.security.SecureVaultDatabase.getVaultStatus(historyStoreName);
            final SecureVaultException.SecureVaultErrors storageState =
                    com.intuit.security.SecureVaultDatabase.getVaultStatus(sePrefStor.storageName);
            final SecureVaultException.SecureVaultErrors noData =
                    SecureVaultException.SecureVaultErrors.NO_DATA_FOUND;

            // The history vault is read only when it has data and the current storage has none. If
            // both have data, the history vault is deleted and the current storage wins.
            if (historyState != noData)
            {
                if (storageState == noData)
                {
                    try
                    {
                        // The vault password is sha256(sha256(storedLogin) + formattedLogin), and
                        // the stored login is also passed to open.
                        final String password =
                                SecurityHelper.hashSha256(
                                        SecurityHelper.hashSha256(storedLogin) +
                                                LoginFormatter.format(userLogin));

                        final String[][] rows = VaultStore.open(historyStoreName, password, storedLogin)
                                .readEntries(PreferenceKeys.getConsumerKeyName());
                        if (rows != null)
                        {
                            // The last row holds the latest value
                            consumerKey = rows[rows.length - 1][2];
                        }
                        VaultStore.close(historyStoreName);
                    }
                    catch (SecureVaultException ex)
                    {
                        // A history vault that cannot be read is deleted, so later logins skip it.
                        VaultStore.delete(historyStoreName);
                        Utils.logError();
                    }
                }
                else
                {
                    // The current storage already has data, drop the history storage
                    VaultStore.delete(historyStoreName);
                }
            }

            if (!TextUtils.isEmpty(consumerKey))
            {
                authTokenInfoObj.setConsumerKey(consumerKey);
            }
        }

        return authTokenInfoObj;
    }

    /**
     * Removes the hashed user key from the intent and empties the user's preference file, named by
     * the URL-encoded login. The file itself stays.
     */
    public static void clearUserSession(final Intent callerIntent, final String userLogin)
            throws SecurityException
    {
        final String appPrefsFileName;

        // First - remove any reference to the user login in the Intent
        // The key is "KEY_USER_ID" followed by SecurityHelper.hashSha256(userLogin)
        final String userKey = "KEY_USER_ID" + SecurityHelper.hashSha256(userLogin);

        // Remove the element from intent
        callerIntent.removeExtra(userKey);

        // Second - clear the application preferences from all elements
        appPrefsFileName = Utils.urlEncode(userLogin);
        final SharedPreferences appPrefs = Utils.appContext.getSharedPreferences(appPrefsFileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor appPrefsEditor = appPrefs.edit();

        appPrefsEditor.clear();
        appPrefsEditor.commit();
    }

    /**
     * Returns true only when the storage is open with the PBKDF2 hash of the password and the
     * stored login and salt have been written to the user's preference file. Returns false when
     * there is no salt, when storing fails twice, or when the storage will not open.
     */
    public static boolean restoreSession(final Intent callerIntent,
                                         final String userLogin,
                                         final String userPassword)
            throws SecurityException
    {
        boolean accountRelinkFlag = false;
        final String appPrefsFileName;
        final SharedPreferences.Editor appPrefsEditor;
        final SharedPreferences appPrefs;
        String prefsUserLogin;
        final String saltForHash;

        prefsUserLogin = getStoredLogin(userLogin);
        saltForHash = SecurityHelper.getSalt(userLogin);

        // Without a salt no password hash can be derived, so nothing is touched.
        if (TextUtils.isEmpty(saltForHash))
        {
            return false;
        }

        final PrefsSecureStorage sePrefStor =
                SecureStorageManager.getStorage(PrefsSecureStorage.class);

        final String hashedPassword = SecurityHelper.hashWithPbkdf2(userPassword, saltForHash);

        // Storage that has data but will not open with this password is deleted before the hasData
        // check below.
        if (sePrefStor.hasData() && !sePrefStor.isOpen()
                && !sePrefStor.open(hashedPassword, prefsUserLogin))
        {
            // Could not open sePrefStor even though sePrefStor has data
            // Erase sePrefStor
            if (!TextUtils.isEmpty(sePrefStor.storageName))
            {
                VaultStore.delete(sePrefStor.storageName);
            }
        }

        // Store authentication and authorization preference data in the secure vault
        if (!sePrefStor.hasData())
        {
            final boolean result =
                    sePrefStor.store(userLogin, hashedPassword, prefsUserLogin);

            // After clearing, the preference file no longer holds a stored login, so
            // getStoredLogin generates a new id for the retry.
            if (!result)
            {
                // First attempt at save failed, clear any previous session
                clearUserSession(callerIntent, userLogin);

                // Call again to get a different prefsUserLogin
                prefsUserLogin = getStoredLogin(userLogin);
                final boolean reResult =
                        sePrefStor.store(userLogin, hashedPassword, prefsUserLogin);

                if (!reResult) // Second attempt to save failed
                {
                    // Second attempt has failed - clear session again and report
                    clearUserSession(callerIntent, userLogin);

                    accountRelinkFlag = false;

                    return accountRelinkFlag;
                }
            }
        }

        // It could happen that user has data inside the secure vault but it has not been opened
        if (!sePrefStor.isOpen())
        {
            // Open the last used credentials and if password is right we're done
            if (!sePrefStor.open(hashedPassword, prefsUserLogin))
            {
                // Remove the user key from the intent
                callerIntent.removeExtra(
                        "KEY_USER_ID" + SecurityHelper.hashSha256(userLogin));

                accountRelinkFlag = false;

                return accountRelinkFlag;
            }
        }

        // Save some values in application preferences file
        appPrefsFileName = Utils.urlEncode(userLogin);
        appPrefs = Utils.appContext.getSharedPreferences(appPrefsFileName, Context.MODE_PRIVATE);
        appPrefsEditor = appPrefs.edit();

        // Saving the stored login lets the next getStoredLogin return the same value, which the
        // storage opens with.
        appPrefsEditor.putString("userLoginPreference", prefsUserLogin);
        appPrefsEditor.commit();

        // Save the hash salt value for later usage in hashing
        final SharedPreferences.Editor saltForHashEditor = appPrefs.edit();

        saltForHashEditor.putString("salt_for_hash", saltForHash);
        saltForHashEditor.commit();

        PreferenceStore.putBoolean("lastLoginTypeWasBma",
                SessionManager.getInstance().bmaLogin);

        accountRelinkFlag = true;
        return accountRelinkFlag;
    }

    /**
     * Returns the login saved in the user's preference file, or a new generated id when none is
     * saved. Returns null only for a null login. A generated id is not saved here.
     */
    public static String getStoredLogin(String login) throws SecurityException
    {
        String successfulLogin = null;

        if (login != null)
        {
            if (LaunchTimer.exists(Utils.urlEncode(login)))
            {
                successfulLogin = Utils.appContext.getSharedPreferences(Utils.urlEncode(
                        login), 0).getString("userLoginPreference", null);
            }

            // No stored login: generate a new one
            if (Utils.isBlank(successfulLogin))
            {
                successfulLogin = Utils.generateId();
            }
        }

        Utils.logError();

        return successfulLogin;
    }

    /**
     * True only when the storage opens with the hashed password and holds both a consumer key and
     * an auth token. On any other outcome the vault reference is dropped and the vault closed.
     */
    public static boolean isLoginValid(final String userLogin,
                                       final String userPassword)
            throws SecurityException
    {
        boolean success = false;
        final String salt;
        final String hashedPassword;

        final String userLoginPashed;

        Utils.logError();
        userLoginPashed = getStoredLogin(userLogin);
        salt = SecurityHelper.getSalt(userLogin);

        if (TextUtils.isEmpty(salt))
        {
            return success;
        }

        hashedPassword = SecurityHelper.hashWithPbkdf2(userPassword, salt);

        final PrefsSecureStorage sePrefStor =
                SecureStorageManager.getStorage(PrefsSecureStorage.class);
        final String formattedLogin = LoginFormatter.format(userLogin);

        // The storage name is built from the hashed login
        if (formattedLogin != null)
        {
            // Renames the storage instance used below. A null formatted login leaves the previous
            // name in place.
            sePrefStor.storageName = "SecureV2_" + SecurityHelper.hashSha256(formattedLogin);
        }

        if (sePrefStor.hasData())
        {
            // Open the last used credentials
            sePrefStor.open(hashedPassword, userLoginPashed);

            if (sePrefStor.isOpen())
            {
                // Check for the presence of the login credentials
                final String authSessionToken = sePrefStor.read(PreferenceKeys.getAuthTokenKeyName());

                if (!TextUtils.isEmpty(sePrefStor.read(PreferenceKeys.getConsumerKeyName()))
                        && !TextUtils.isEmpty(authSessionToken))
                {
                    return true;
                }
            }

            sePrefStor.vault = null;

            // Close the storage
            if (!TextUtils.isEmpty(sePrefStor.storageName))
            {
                VaultStore.close(sePrefStor.storageName);
            }
        }

        return success;
    }
}
