/*
 * Drives enabling, disabling and using biometric login from the settings screen as a singleton
 * presenter. Enrollment runs in two stages: handleResult, when flowStep is 1, takes the encrypted
 * value from the authenticator and sends an alternate-credential request through NetworkService.
 * When the server replies, onNetworkResponse fills the vault and stores the device id and
 * fp_en/fp_iv. startUnenrollment sends the removal request, and startAuthentication decrypts with
 * the stored fp_iv and passes results on to resultListener. view, lastResult, context and
 * requestId are shared between these calls. Static helpers read preferences to report status and
 * to decide when the enable prompt is due.
 */
package app.fingerprint;

import tracking.AnalyticsTracker;
import app.bridge.util.SecurityHelper;
import app.common.PreferenceStore;
import prefs.PreferenceKeys;
import session.SessionManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import app.security.vault.PrefsSecureStorage;
import app.security.vault.SecureStorage;
import app.security.vault.SecureStorageManager;
import app.security.vault.VaultSecureStorage;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.FingerPrintSettingsFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.AlternateCredentialsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.AppLaunchState;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.util.Calendar;

import javax.crypto.Cipher;

public final class FingerprintSettingsPresenter implements NetworkEventListener, FingerprintAuthenticator.FingerprintCallback {

    /**
     * Shared instance created on the first synchronized getInstance call.
     */
    public static FingerprintSettingsPresenter instance;

    public final SessionManager session;
    public final String deviceModel;
    /**
     * Cast to FingerPrintSettingsFragment wherever a result is shown, so it must be that fragment
     * type when a reply or result arrives.
     */
    public SettingsView view;
    /**
     * Either the latest authenticator result or a fresh empty result from startUnenrollment.
     * Network replies set its state and read its encryptedValue and iv.
     */
    public FingerprintResult lastResult;
    /**
     * Id of the request this presenter is listening for; onNetworkResponse removes that listener
     * after any reply.
     */
    public long requestId;

    /**
     * Current flow step.
     */
    public int flowStep;

    /**
     * Result listener (used when requesting the fingerprint authentication).
     */
    public ResultListener resultListener;
    /**
     * Set by startAuthentication and read when building or matching the biometric credential type
     * name.
     */
    public Context context;
    public String username;

    /**
     * While this is false, startAuthentication returns without doing anything.
     */
    public boolean enabled = true;
    public String nonce;


    public FingerprintSettingsPresenter() {
        deviceModel = Build.MODEL;
        session = SessionManager.getInstance();
    }

    public static synchronized FingerprintSettingsPresenter getInstance() {
        if (instance == null) {
            instance = new FingerprintSettingsPresenter();
        }
        return instance;
    }

    /**
     * Resets the vault, deletes both bio-id flags and sets both the business and the consumer
     * login display back to "username_login". Afterwards hasTouchIDData returns false.
     */
    public static void clearBiometricData() {
        VaultSecureStorage storage = SecureStorageManager.getStorage(VaultSecureStorage.class);
        storage.resetVault();
        PreferenceStore.remove("business_bio_id");
        PreferenceStore.remove("consumer_bio_id");

        String businessKey = PreferenceKeys.loginDisplayKeyFor(true);
        PreferenceStore.putString(businessKey, "username_login");
        String consumerKey = PreferenceKeys.loginDisplayKeyFor(false);
        PreferenceStore.putString(consumerKey, "username_login");
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Whether a bio id is stored for the business or consumer login. */
    public boolean hasTouchIDData() {
        return PreferenceStore.contains("business_bio_id") || PreferenceStore.contains("consumer_bio_id");
    }

    public void clearTouchIDData() {
        clearBiometricData();
    }

    /**
     * Any failure reading the flag, including a missing resource, counts as the feature being
     * disabled.
     */
    public static boolean isFeatureEnabled() {
        try {
            return Utils.getBooleanResource(R.bool.fingerprint_enabled);
        } catch (Throwable exception) {
            return false;
        }
    }

    /**
     * With the session flag off, a stored bio id gives "in use" and no bio id gives "off". With
     * the flag on, the current login display decides. "fingerprint_login" gives "on".
     * "username_login" gives "on" when the stored fingerprint device id equals this device's
     * hashed id, "in use" when a different id is stored, and "off" when none is. Any other or
     * missing display value returns the empty string.
     */
    public static String getStatusText() {
        String statusText = "";
        final boolean fingerprintEnabled = SessionManager.getInstance().fingerprintEnabled;
        if (!fingerprintEnabled) {
            if (PreferenceStore.contains("business_bio_id") || PreferenceStore.contains("consumer_bio_id")) {
                statusText = Utils.appContext.getResources().getString(R.string.fingerprint_in_use);
                return statusText;
            } else {
                statusText = Utils.appContext.getResources().getString(R.string.fingerprint_off);
                return statusText;
            }
        }
        final String selectedLogin = PreferenceStore.getStringOrDefault(PreferenceKeys.currentLoginDisplayKey(), "");

        if (selectedLogin.equals("username_login")) {

            if (PreferenceStore.contains(PreferenceKeys.fingerprintDeviceIdKey())) {
                if (SecurityHelper.getHashedDeviceId().equals(PreferenceStore.getString(PreferenceKeys.fingerprintDeviceIdKey()))) {

                    statusText = Utils.appContext.getResources().getString(R.string.fingerprint_on);

                } else {
                    statusText = Utils.appContext.getResources().getString(R.string.fingerprint_in_use);

                }
            } else {
                statusText = Utils.appContext.getResources().getString(R.string.fingerprint_off);

            }
        } else if (selectedLogin.equals("fingerprint_login")) {

            statusText = Utils.appContext.getResources().getString(R.string.fingerprint_on);

        }
        return statusText;

    }

    /**
     * Creates the authenticator singleton if needed; returns false when its manager could not be
     * obtained.
     */
    public static boolean isHardwareDetected() {
        final FingerprintManager fingerprintManager = FingerprintAuthenticator.getInstance().fingerprintManager;
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    /**
     * Setting the field to null after cancelling makes a second call do nothing until authenticate
     * stores a new signal.
     */
    public static void cancelAuthentication() {

        final FingerprintAuthenticator fingerprintAuthenticator = FingerprintAuthenticator.getInstance();
        if (fingerprintAuthenticator.cancellationSignal != null) {
            fingerprintAuthenticator.cancellationSignal.cancel();
            fingerprintAuthenticator.cancellationSignal = null;
        }
    }

    /**
     * True only when the stored fingerprint device id equals this device's hashed id, the same
     * test getStatusText uses for the username login.
     */
    public static boolean isFingerprintLoginUser() {
        return SecurityHelper.getHashedDeviceId().equals(PreferenceStore.getString(PreferenceKeys.fingerprintDeviceIdKey()));
    }

    /**
     * True when "app_state" holds either the new-install or the upgrade state name; each contains
     * check runs before the value is read.
     */
    public static boolean isNewInstallOrUpgrade() {
        return (PreferenceStore.contains("app_state") && (PreferenceStore.getString("app_state").equals
                (AppLaunchState.APP_NEW_INSTALL.getStateName()))) || (PreferenceStore.contains("app_state") && (PreferenceStore.getString
                ("app_state").equals(AppLaunchState
                .APP_UPGRADE.getStateName())));
    }

    /**
     * Mark Fp Enable Prompt as Shown
     */
    public static void markPromptShown() {
        // The count of 1 and the current time start the wait that promptIfNeeded checks before
        // showing the second prompt.
        PreferenceStore.putInt(1, "FP_LOGIN_PROMPT");
        PreferenceStore.putLong(Calendar.getInstance().getTimeInMillis(), "FP_LOGIN_PROMPT_DATE");
    }

    /**
     * Check Whether FP Enable Prompt Coach Mark is required in Given Scenario
     */
    public boolean promptIfNeeded(PromptListener listener) {
        // No prompt is offered when biometrics are unavailable, whatever the stored counters hold.
        if (!BiometricUtils.isBiometricAvailable(Utils.appContext)) {
            return false;
        }
        //First Coach Mark displayed to all user after first install or upgrade on the first login
        boolean coachMarkConditionMet = (isNewInstallOrUpgrade() && !PreferenceStore.contains("FP_LOGIN_PROMPT"));
        // This first branch does not write the counter itself; until markPromptShown stores 1,
        // every call keeps requesting the first prompt.
        if (coachMarkConditionMet) {
            listener.onPromptRequired();
            return true;
        }

        //second coachMark displayed once, more than 30 days after the first one.
        coachMarkConditionMet = isNewInstallOrUpgrade() && PreferenceStore.getInt("FP_LOGIN_PROMPT") == 1
                && (int) (Math.abs(Calendar.getInstance().getTimeInMillis() - PreferenceStore.getLong
                        ("FP_LOGIN_PROMPT_DATE")) / 86400000L) > 30;

        // Whole days come from integer division by 86400000 ms, one day. A gap of 31.5 days gives
        // 31, which passes; 30.9 days gives 30, which does not. Math.abs makes a stored date in
        // the future count the same as one in the past. Storing 2 makes both conditions false from
        // then on, so at most two prompts are shown.
        if (coachMarkConditionMet) {
            PreferenceStore.putInt(2, "FP_LOGIN_PROMPT");
            listener.onPromptRequired();
            return true;
        }

        return false;
    }

    /**
     * arg1 selects the outcome branch and arg2 the request type, where 1060 is the type
     * startUnenrollment sets. Every path, including unmatched values and the enrollment failure's
     * break, ends by removing the listener for requestId.
     */
    @Override
    public final void onNetworkResponse(final Message messageObj) {
        final FingerPrintState enrollmentError = FingerPrintState.ENROLLMENT_ERROR;
        final FingerPrintState unenrollmentError = FingerPrintState.UNENROLLMENT_ERROR;
        final FingerPrintState timeoutError = FingerPrintState.TIMEOUT_ERROR;

        switch (messageObj.arg1) {
            case 2002:

                // The credential whose type matches this device's biometric type supplies the
                // token saved as reg. If several match, the last one wins; if none match, the
                // token stays empty.
                if (messageObj.arg2 == 1058) {
                    final AlternateCredentialsDataContainer credentialsDataContainer = (AlternateCredentialsDataContainer) SessionManager.getInstance().getDataContainer
                            (AlternateCredentialsDataContainer.class.getName());

                    String token = "";
                    if (credentialsDataContainer.getList() != null) {
                        for (AlternateCredential alternate : credentialsDataContainer.getList()) {
                            if (alternate.getType().equals(BiometricUtils.getBiometricType(context).name
                                    ())) {
                                token = alternate.getValue();
                            }
                        }
                    }
                    final VaultSecureStorage vaultSecureStorage = SecureStorageManager.getStorage(VaultSecureStorage.class);
                    final SecureStorage securePrefsStorage = SecureStorageManager.getStorage(PrefsSecureStorage.class);
                    // A freshly generated password is saved in preferences before the vault is
                    // created with it, so the stored value matches the vault's password.
                    final String password = Utils.generatePassword();
                    PreferenceStore.putString(PreferenceKeys.vaultPasswordKey(), password);

                    //Checking whether the vault already holds data
                    boolean hasPreviousData;
                    // Existing vault content is reset first so the vault is created from an empty
                    // state; a failing status check counts as no previous data.
                    try {
                        hasPreviousData = com.intuit.security.SecureVaultDatabase.getVaultStatus(PreferenceKeys.vaultName())
                                != SecureVaultException.SecureVaultErrors.NO_DATA_FOUND;
                    } catch (Exception e) {
                        PreferenceKeys.vaultName();
                        e.getMessage();
                        Utils.logError();
                        hasPreviousData = false;
                    }
                    if (hasPreviousData) {
                        vaultSecureStorage.resetVault();
                    }

                    //Creating the vault
                    boolean vaultCreated;
                    // Creation holds the storage object's monitor, so it cannot overlap other code
                    // synchronized on that same storage instance.
                    synchronized (vaultSecureStorage) {
                        try {
                            com.intuit.security.SecureVaultSession.createVault(PreferenceKeys.vaultName(), username, password);
                            PreferenceKeys.vaultName();
                            Utils.logError();
                            vaultCreated = true;
                        } catch (Exception e) {
                            PreferenceKeys.vaultName();
                            Utils.logError();
                            vaultCreated = false;
                        }
                    }
                    // The copy into the vault runs only if both steps succeeded. Otherwise the view
                    // gets ENROLLMENT_ERROR and the device-id and fp_en/fp_iv writes are skipped.
                    if (vaultCreated && vaultSecureStorage
                            .openVault(username, password)) {

                        // The username and the bio-id flag are keyed by business or consumer
                        // login, matching the two bio-id keys that hasTouchIDData and
                        // clearBiometricData use.
                        final String LoginType = SessionManager.getInstance().businessUser ? "business_bio_vault" : "consumer_bio_vault";
                        PreferenceStore.putString(LoginType, username);
                        PreferenceStore.putBoolean(SessionManager.getInstance().businessUser ? "business_bio_id" : "consumer_bio_id", true);

                        final String ccsrt = PreferenceKeys.ccSrtKey();
                        final String encSRT = PreferenceKeys.encSrtKey();
                        final String reg = PreferenceKeys.regKey();

                        //Saving to securevault library

                        //Ccsrt and Encsrt read from the secure preferences and the token as reg are saved to securevault
                        vaultSecureStorage.write(ccsrt, securePrefsStorage.read(ccsrt));
                        vaultSecureStorage.write(encSRT, securePrefsStorage.read(encSRT));
                        // token is empty here when no returned credential matched the biometric
                        // type.
                        vaultSecureStorage.write(reg, token);
                        vaultSecureStorage.deleteVault();
                    } else {
                        lastResult.state = enrollmentError;
                        ((FingerPrintSettingsFragment) view).handleEnrollmentResult(lastResult);
                        break;
                    }
                    // Reached only after the vault copy succeeded, because the failure branch
                    // breaks out of the switch. The preferences file named from the encoded device
                    // id receives the FINGERPRINT_OOB flag below.
                    final String deviceID = SecurityHelper.getHashedDeviceId();
                    final SharedPreferences sharedPreferences = Utils.appContext.getSharedPreferences
                            (Utils.urlEncode(deviceID), Context.MODE_PRIVATE);
                    // getStatusText and isFingerprintLoginUser compare against this stored device
                    // id. fp_en and fp_iv come from the lastResult stored by handleResult, and
                    // startAuthentication later reads fp_iv.
                    PreferenceStore.putString(PreferenceKeys.fingerprintDeviceIdKey(), SecurityHelper
                            .getHashedDeviceId());
                    PreferenceStore.putString("fp_en", lastResult.encryptedValue);
                    PreferenceStore.putString("fp_iv", lastResult.iv);
                    PreferenceStore.putString("login_to_display", "fingerprint_login");
                    session.fingerprintEnabled = true;
                    lastResult.state = FingerPrintState.ENROLLMENT_SUCCESS;

                    ((FingerPrintSettingsFragment) view).handleEnrollmentResult(lastResult);
                    // A stored 2 makes both conditions in promptIfNeeded false, so the enable
                    // prompt is not offered again.
                    PreferenceStore.putInt(2, "FP_LOGIN_PROMPT");
                    //Recording for analytics
                    if (BiometricUtils.isFaceUnlock(context)) {
                        AnalyticsTracker.trackEvent
                                (IfsAppEvent.FACE_UNLOCK_ENABLE_SUCCESS);
                    } else {
                        AnalyticsTracker.trackEvent
                                (IfsAppEvent.FINGER_PRINT_ENABLE_SUCCESS);
                    }

                    //Saving OOB if MFA is performed for this flow
                    boolean fingerPrintOOB;
                    final MFADataContainer mfaDataContainer = (MFADataContainer) SessionManager
                            .getInstance().
                                    getDataContainer(MFADataContainer.class.getName());
                    // The flag is true only when an MFA container exists and its type equals
                    // SECONDARY_AUTHENTICATION, ignoring case. commit writes it synchronously.
                    fingerPrintOOB = (mfaDataContainer != null) && mfaDataContainer
                            .getMFAType
                                    ().
                            equalsIgnoreCase("SECONDARY_AUTHENTICATION");
                    final SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("FINGERPRINT_OOB", fingerPrintOOB);
                    editor.commit();
                } else if (messageObj.arg2 == 1060) {
                    // A successful unenrollment clears every local biometric entry; the switch shows it.
                    clearBiometricData();
                    // Setting the session flag off here makes getStatusText take its flag-off
                    // branch, which now reports "off" since both bio ids are gone.
                    session.fingerprintEnabled = false;
                    ((FingerPrintSettingsFragment) view).updateSwitchState();
                }
                break;

            // Errors under this arg1 map straight to the error state for the request type; other
            // arg2 values change nothing.
            case 2004:
                switch (messageObj.arg2) {
                    case 1058:
                        lastResult.state = enrollmentError;
                        ((FingerPrintSettingsFragment) view).handleEnrollmentResult(lastResult);
                        break;
                    case 1060:
                        lastResult.state = unenrollmentError;
                        ((FingerPrintSettingsFragment) view).handleEnrollmentResult(lastResult);
                        break;
                }
                break;


            // A 401 status becomes TIMEOUT_ERROR. Otherwise only the listed error codes set
            // ENROLLMENT_ERROR, and any other code sends the view no result.
            case 2008:
                if (messageObj.arg2 == 1058) {

                    final ErrorDataContainer errorDataContainer = SessionManager.getInstance().getErrorDataContainer
                            (messageObj.arg2);

                    if (401 == errorDataContainer.getHttpStatusCode()) {
                        lastResult.state = timeoutError;
                        ((FingerPrintSettingsFragment) view).handleEnrollmentResult(lastResult);
                    } else if (errorDataContainer.getErrorCode().equals("25140") || errorDataContainer
                            .getErrorCode().equals("26345") ||
                            errorDataContainer.getErrorCode().equals("25105")) {
                        lastResult.state = enrollmentError;
                        ((FingerPrintSettingsFragment) view).handleEnrollmentResult(lastResult);

                    }

                }
                // Unenrollment is handled the same way, with one more accepted error code, and
                // reports UNENROLLMENT_ERROR.
                if (messageObj.arg2 == 1060) {

                    final ErrorDataContainer errorDataContainer = SessionManager.getInstance().getErrorDataContainer
                            (messageObj.arg2);

                    if (401 == errorDataContainer.getHttpStatusCode()) {
                        lastResult.state = timeoutError;
                        ((FingerPrintSettingsFragment) view).handleEnrollmentResult(lastResult);
                    } else if (errorDataContainer.getErrorCode().equals("25141") || errorDataContainer
                            .getErrorCode().equals("26345")
                            || errorDataContainer.getErrorCode().equals("25140")
                            || errorDataContainer.getErrorCode().equals("25105")) {
                        lastResult.state = unenrollmentError;
                        ((FingerPrintSettingsFragment) view).handleEnrollmentResult(lastResult);

                    }

                }

                break;
        }
        session.removeListener(requestId);
    }

    /**
     * When flowStep is 1, an encrypted value means the biometric step succeeded. The view is shown
     * the result, and the ccSRT read from the login storage becomes the consumer key of an
     * alternate-credential request sent through NetworkService. The reply then arrives through
     * onNetworkResponse. An empty ccSRT gives SYSTEM_ERROR, and a null encrypted value passes the
     * result straight to the view. Every other flowStep, including the 2 set by
     * startAuthentication, hands the result to resultListener.
     */
    public final void handleResult(FingerprintResult fingerprintResult) {
        // Stored first so that onNetworkResponse can later set its state and read its encrypted
        // value and IV.
        lastResult = fingerprintResult;
        switch (flowStep) {
            case 1:

                if (fingerprintResult.encryptedValue != null) {
                    //Fp enc and  iv are set in handler.
                    ((FingerPrintSettingsFragment) view).handleEnrollmentResult(fingerprintResult);
                    session.addListener(AppConstants.GLOBAL_REQUEST_ID, this);
                    final SecureStorage storage = SecureStorageManager.getStorage(SecurityHelper
                            .getLoginClass());
                    final String ccSRT = storage.read(PreferenceKeys.ccSrtKey());

                    if (!TextUtils.isEmpty(ccSRT)) {
                        //Creating Alternate Credentials Request Object with values.
                        final AlternateCredentialsInfoObj alternateCredentialsInfoObj = new AlternateCredentialsInfoObj();
                        alternateCredentialsInfoObj.setFIID(Utils.getStringResource(R.string.fiid));
                        alternateCredentialsInfoObj.setFICustomerId(SessionManager.getInstance().fiCustomerId);
                        final AlternateCredential alternateCredential = new AlternateCredential(BiometricUtils.getBiometricType(context).name(),
                                "MOBILE_APP", deviceModel);
                        alternateCredential.setConsumerKey(ccSRT);
                        alternateCredentialsInfoObj.setAlternateCredential(alternateCredential);

                        // The request type is taken from the object as built, whereas
                        // startUnenrollment sets 1060 explicitly before sending.
                        session.requestType = alternateCredentialsInfoObj.getRequestType();
                        //Put Request to Session
                        session.putRequest(alternateCredentialsInfoObj, alternateCredentialsInfoObj.getRequestId());
                        // Kept so that onNetworkResponse removes this exact listener when the
                        // reply arrives.
                        requestId = alternateCredentialsInfoObj.getRequestId();

                        session.addListener(requestId, this);
                        final Intent intent = new Intent(Utils.appContext, NetworkService.class);
                        intent.putExtra("requestId", alternateCredentialsInfoObj.getRequestId());
                        // The request is stored in the session under its id before the service is
                        // started with only that id.
                        Utils.appContext.startService(intent);
                    } else {
                        ((FingerPrintSettingsFragment) view).handleEnrollmentResult(new FingerprintResult(null, null, null, (FingerPrintState.SYSTEM_ERROR), null, -1));
                    }

                } else {
                    ((FingerPrintSettingsFragment) view).handleEnrollmentResult(fingerprintResult);
                }
                break;
            default:
                resultListener.onResult(fingerprintResult);
                break;
        }
    }

    /**
     * Unenrollment (1060): the server removes this device's credential; its reply (handled above)
     * clears the local biometric data or reports the error to the view.
     */
    public final void startUnenrollment(SettingsView view) {
        this.view = view;
        // A fresh result gives the reply handler a non-null lastResult to mark with an error
        // state.
        lastResult = new FingerprintResult();
        final AlternateCredentialsInfoObj alternateCredentialsInfoObj = new AlternateCredentialsInfoObj();
        alternateCredentialsInfoObj.setRequestType(1060);
        alternateCredentialsInfoObj.setFIID(Utils.getStringResource(R.string.fiid));
        alternateCredentialsInfoObj.setFICustomerId(SessionManager.getInstance().fiCustomerId);
        // Uses the application context for the biometric type, since this path does not set the
        // context field.
        alternateCredentialsInfoObj.setAlternateCredential(new AlternateCredential(BiometricUtils.getBiometricType(Utils.appContext).name(),
                "MOBILE_APP", deviceModel));
        session.putRequest(alternateCredentialsInfoObj, alternateCredentialsInfoObj.getRequestId());
        requestId = alternateCredentialsInfoObj.getRequestId();
        session.addListener(requestId, this);
        final Intent intent = new Intent(Utils.appContext, NetworkService.class);
        intent.putExtra("requestId", alternateCredentialsInfoObj.getRequestId());
        Utils.appContext.startService(intent);
    }

    public final void startAuthentication(ResultListener resultListener, Context context, Fragment fragment) {
        if (enabled) {
            this.context = context;
            this.resultListener = resultListener;
            // flowStep 2 routes the authenticator's results through the default branch of
            // handleResult to resultListener.
            flowStep = 2;
            final FingerprintAuthenticator fingerprintAuthenticator = FingerprintAuthenticator.getInstance();
            // The authenticator reports failures by casting callback to this class, so it is set
            // before initCipher runs.
            fingerprintAuthenticator.callback = this;
            fingerprintAuthenticator.mode = Cipher.DECRYPT_MODE;
            // Decrypt mode needs the IV saved as fp_iv during enrollment. If initCipher returns
            // false, no prompt is shown; keystore and crypto failures have already been passed to
            // handleResult.
            if (fingerprintAuthenticator.initCipher(Cipher.DECRYPT_MODE, Base64.decode(PreferenceStore.getString("fp_iv"), Base64.DEFAULT))) {
                fingerprintAuthenticator.authenticate(new BiometricPrompt.CryptoObject(fingerprintAuthenticator.cipher), context, fragment);
            }
        }

    }

    /**
     * Receives results whenever flowStep is anything other than 1.
     */
    public interface ResultListener {
        void onResult(FingerprintResult fingerprintResult);
    }

    /**
     * Called by promptIfNeeded when a prompt is due; that method's true return reports the same
     * decision.
     */
    public interface PromptListener {
        void onPromptRequired();
    }

    /**
     * Declares no methods; the presenter casts it to FingerPrintSettingsFragment to deliver
     * results.
     */
    public interface SettingsView {
    }

}
