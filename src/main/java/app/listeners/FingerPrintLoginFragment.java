/*
 * Runs the biometric login screen. When the screen resumes, or is restored with a prompt open, it
 * starts fingerprint authentication through the shared settings presenter, which reports back to
 * onResult. In one result state it opens the biometric vault with the stored encrypted password,
 * reads the saved biometric material and sends it as an alternate-credential token request;
 * replies then arrive in handleNetworkMessage and handleErrorMessage. Failures end in dialog 9002
 * or 9003, both built in createDialog, and dialogOpen and dialogMessage survive recreation through
 * the saved instance state. The hosting activity must implement FingerPrintLoginListener.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import tracking.AnalyticsTracker;
import app.common.PreferenceStore;
import app.fingerprint.FingerprintAuthenticator;
import app.fingerprint.FingerprintResult;
import app.fingerprint.FingerprintSettingsPresenter;
import prefs.PreferenceKeys;
import app.security.vault.SecureStorageManager;
import app.security.vault.VaultSecureStorage;
import session.SessionManager;

import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential;
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Manages fingerprint login options and user workflows.
 */
public class FingerPrintLoginFragment extends BaseLoginFragment implements FingerprintSettingsPresenter.ResultListener {
    public static final int INITIAL_VALUE = 0;
    /**
     * Set in onAttach from the host activity. onResume and onResult call it without a check, so
     * the host must implement the interface.
     */
    public FingerPrintLoginListener listener;
    public Button fingerprintLoginButton;
    /**
     * True while a biometric prompt counts as open. Several result states clear it, and it is
     * saved in onSaveInstanceState so that a recreated screen can restart the prompt.
     */
    public boolean dialogOpen = false;
    /**
     * Saved and restored together with dialogOpen across recreation.
     */
    public String dialogMessage = "";

    /**
     * Handles taps on the fingerprint login button. It is attached in onActivityCreated and
     * removed again in onResume when the presenter is disabled.
     */
    public final ViewClickDispatcher loginClickListener = new ViewClickDispatcher(this, 2);

    @Override
    public final void handleNetworkMessage(final Message msg) {
        final int id = msg.arg1;
        msg.toString();
        Utils.logError();

        // arg1 selects the outcome. 2002 is tracked as a fingerprint login success and restarts
        // the login service, and 2008 goes to handleErrorMessage. 2004 logs and then falls
        // through, so it and every other code show dialog 9002.
        switch (msg.arg1) {
            case 2002:
                AnalyticsTracker.trackEvent(IfsAppEvent.FINGER_PRINT_LOGIN_SUCCESS);
                restartLoginService();
                break;
            case 2008:
                handleErrorMessage(msg);
                break;
            case 2004:
                Utils.logError();

            default:
                showDialog(9002);
        }
    }

    @Override
    public final void onResult(final FingerprintResult result) {
        // Branches follow the ordinals of FingerPrintState
        switch (result.state.ordinal()) {
            // Only ordinals 0, 4, 5, 6 and 9 are handled; a result in any other state leaves the
            // screen unchanged.
            case 0:
                dialogOpen = false;
                showDialog(9002);
                break;

            case 6:
                // Only error code 7 cancels the running authentication and disables the login
                // button; any other error code in this state is ignored.
                if (result.errorCode == 7) {
                    FingerprintSettingsPresenter.getInstance().cancelAuthentication();
                    fingerprintLoginButton.setEnabled(false);
                }
                break;

            case 5:
                dialogOpen = false;
                break;

            case 4:
                dialogOpen = false;

                // The secure storage database is opened before the vault store is fetched from it.
                SecureStorageManager.openDatabase(context);
                final VaultSecureStorage ss = SecureStorageManager.getStorage(VaultSecureStorage.class);

                final String encpass = PreferenceStore.getString(PreferenceKeys.passwordKey());
                // With no stored encrypted password this branch does nothing more: no request is
                // sent and no dialog is shown.
                if (!TextUtils.isEmpty(encpass)) {
                    // The vault name is read from the business or consumer preference, chosen by
                    // the session's businessLogin flag.
                    if (ss.openVault(PreferenceStore.getString(SessionManager.getInstance().businessLogin ? "business_bio_vault" : "consumer_bio_vault"), encpass)) {
                        final String bioVaultKey = PreferenceKeys.bioVaultKey();
                        final String biomaterial = ss.read(bioVaultKey);

                        if (!TextUtils.isEmpty(biomaterial)) {
                            // A fresh id becomes the session's id and the analytics session id
                            // before the request starts.
                            final String nonce = Utils.generateNonce();
                            SessionManager.getInstance().sessionId = nonce;
                            AnalyticsTracker.trackSessionId(nonce);

                            final AuthTokenAlternateInfoObj authtoken = new AuthTokenAlternateInfoObj();
                            final AlternateCredential acred = new AlternateCredential();
                            // The device's biometric type name is used both as the credential type
                            // and as the token type.
                            String type = BiometricUtils.getBiometricType(requireContext()).name();
                            acred.setType(type);
                            acred.setValue(biomaterial);
                            // The FI id comes from a string resource and is normalised before it
                            // goes into the token.
                            authtoken.setFiId(Utils.normalizeDiNumber(Utils.getStringResource(com.banking.bankinglibrary.R.string.fiid)));
                            authtoken.setType(type);
                            authtoken.setValue(acred.getValue());

                            // Switch to demo responses when the demo credential is used
                            if (!Utils.networkOverride && Utils.getStringResource(com.banking.bankinglibrary.R.string.demo_user_alternate_credential).equals(acred.getValue())) {
                                // Once networkOverride is true this check is skipped. Otherwise it
                                // takes whatever loadDemoResponses returns.
                                Utils.networkOverride = Utils.loadDemoResponses();
                            }

                            startRequest(authtoken);
                        } else {
                            // Reached when the vault opened but holds no biometric material under
                            // bioVaultKey.
                            Utils.logError();
                            showDialog(9002);
                        }
                    } else {
                        // Reached when the vault does not open with the stored encrypted password.
                        Utils.logError();
                        showDialog(9002);
                    }
                }
                break;

            case 9:
                // Stored biometric data is cleared first. The message is then chosen by whether a
                // fingerprint is still enrolled and written into the result before it is handed to
                // the host listener.
                FingerprintSettingsPresenter.getInstance().clearBiometricData();
                if (FingerprintAuthenticator.getInstance().isFingerprintEnrolled()) {
                    result.message = Utils.getStringResource(com.banking.bankinglibrary.R.string.fingerprint_authentication_key_invalidated_new_enroll);
                } else {
                    result.message = Utils.getStringResource(com.banking.bankinglibrary.R.string.fingerprint_authentication_key_invalidated_none);
                }
                listener.onFingerprintResult(result);
        }
    }

    @Override
    public final void handleErrorMessage(final Message msg) {
        clearErrorState();
        final int id = msg.arg1;
        msg.toString();
        Utils.logError();
        // arg2 picks the session's stored error data, which may be null. The two error-code
        // comparisons below check for null, and a null that gets past the first two tests ends in
        // dialog 9002.
        final ErrorDataContainer data = SessionManager.getInstance().getErrorData(msg.arg2);

        // When network responses are overridden, a no-MFA error starts a client-credential request
        // with the retry flag set, and no error dialog is shown.
        if (Utils.networkOverride && isNoMfaError(data)) {
            startRequestOrRetry(new ClientCredentialInfoObj(), true);
        } else {
            // Known error codes show dialog 9003. The downtime error code and 25108 go to the base
            // class handling, and anything else shows dialog 9002.
            if (Utils.isKnownErrorCode(data)) {
                Utils.logError();
                showDialog(9003);
            } else if (data != null && data.getErrorCode().equals(getResources().getString(com.banking.bankinglibrary.R.string.api_inaccessible_during_fi_downtime_error))) {
                super.handleErrorMessage(msg);
            } else if (data != null && data.getErrorCode().equals("25108")) {
                super.handleErrorMessage(msg);
            } else {
                Utils.logError();
                showDialog(9002);
            }
        }
    }

    @Override
    public final Dialog createDialog(final int id) {
        // Both dialogs are non-cancelable, even by a touch outside, so the user has to press OK.
        // That click goes to a listener bound to this fragment with code 0 or 1.
        switch (id) {
            case 9002:
                clearErrorState();

                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(Utils.getStringResource(com.banking.bankinglibrary.R.string.fingerprint_authentication_error))
                        .setMessage(Utils.getFormattedString(com.banking.bankinglibrary.R.string.fingerprint_verification_error_message, BiometricUtils.getLabel(getHostContext())))
                        .setPositiveButton(com.banking.bankinglibrary.R.string.AlertButton_OK, new GenericDialogClickListener(this, 0));

                final AlertDialog ad = builder.create();
                ad.setCancelable(false);
                ad.setCanceledOnTouchOutside(false);

                return ad;

            case 9003:
                clearErrorState();
                // For 9003, biometric data is cleared when the dialog is built, before the user
                // sees it.
                FingerprintSettingsPresenter.getInstance().clearBiometricData();

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                // The biometric label fills both placeholders of the remove-fingerprint message.
                dialogBuilder.setTitle(Utils.getStringResource(com.banking.bankinglibrary.R.string.fingerprint_authentication_error))
                        .setMessage(Utils.getFormattedString(com.banking.bankinglibrary.R.string.fingerprint_verification_error_message_remove_fingerprint, BiometricUtils.getLabel(getHostContext()), BiometricUtils.getLabel(getHostContext())))
                        .setPositiveButton(com.banking.bankinglibrary.R.string.AlertButton_OK, new DialogActionClickListener2(this, 1));

                final AlertDialog dialog = dialogBuilder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                return dialog;

            default:
                return super.createDialog(id);
        }
    }

    public final void startFingerPrintAuthentication() {
        // The presenter starts only when a fingerprint is enrolled. Otherwise onResult receives an
        // AUTHENTICATION_KEY_INVALIDATED result with error code -1, so the not-enrolled case goes
        // through the same result path as a real prompt.
        if(FingerprintAuthenticator.getInstance().isFingerprintEnrolled()){
            FingerprintSettingsPresenter.getInstance().startAuthentication(this, this.getHostContext(), this);
        }
        else {
            onResult(new FingerprintResult(null, null, null, FingerPrintState.AUTHENTICATION_KEY_INVALIDATED, null, -1));
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // savedInstanceState is null on first creation, so only a recreated screen restores the
        // flags and can restart the prompt.
        if (null != savedInstanceState) {
            dialogOpen = savedInstanceState.getBoolean("KEY_FP_DIALOG_OPEN", false);
            dialogMessage = savedInstanceState.getString("KEY_FP_DIALOG_MESSAGE", "");

            if (dialogOpen) {
                startFingerPrintAuthentication();
            }
        }

        fingerprintLoginButton =
                (Button) findViewByIdSafe(com.banking.bankinglibrary.R.id.fingerprint_login);

        fingerprintLoginButton.setOnClickListener(loginClickListener);
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);

        // A host activity that does not implement FingerPrintLoginListener is only logged, which
        // leaves listener null.
        try {
            listener = (FingerPrintLoginListener) activity;
        } catch (final ClassCastException e) {
            e.getMessage();
            Utils.logError();
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = wrapInflater(inflater)
                .inflate(com.banking.bankinglibrary.R.layout.fingerprint_login_layout, container, false);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // An unset preference defaults to null, which never equals fingerprint_login, so an unset
        // login method counts as not using fingerprint.
        boolean consumerUsingFinger = "fingerprint_login".equals(PreferenceStore.getStringWithDefault(PreferenceKeys.loginMethodKey(false), null));
        boolean businessUsingFinger = "fingerprint_login".equals(PreferenceStore.getStringWithDefault(PreferenceKeys.loginMethodKey(true), null));

        // Authenticate when exactly one of the two login-method preferences is fingerprint
        if (listener.isFingerprintLoginEnabled() && consumerUsingFinger ^ businessUsingFinger) {
            // For example, if the consumer method is fingerprint_login and the business method is
            // unset, true ^ false is true and the prompt starts; if both are fingerprint_login,
            // the result is false and no prompt starts.
            startFingerPrintAuthentication();
        }

        // When the presenter is disabled, the button is disabled and its click listener removed,
        // which undoes the wiring done in onActivityCreated.
        if (!FingerprintSettingsPresenter.getInstance().enabled) {
            fingerprintLoginButton.setEnabled(false);
            fingerprintLoginButton.setOnClickListener(null);
        }
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onActivityCreated; renaming one side without the
        // other loses the restored prompt state.
        outState.putBoolean("KEY_FP_DIALOG_OPEN", dialogOpen);
        outState.putString("KEY_FP_DIALOG_MESSAGE", dialogMessage);
    }


    /**
     * FingerPrintLoginListener is an interface to be used by any Activity who
     * wants to register as a solution provider for onFinger Print Result event.
     */
    public interface FingerPrintLoginListener {
        /**
         * This function is called with the result when the fingerprint
         * authentication key has been invalidated.
         *
         * @param result : {FingerprintResult}
         */
        void onFingerprintResult(FingerprintResult result);

        /**
         * This function is checks if Fingerprint feature is enabled or not.
         */
        boolean isFingerprintLoginEnabled();
    }
}
