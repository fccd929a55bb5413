/*
 * Runs the settings screen where the user turns biometric sign-in on or off with one switch. A
 * click on the switch picks a path from the session state, the switch's new checked value and the
 * stored active user. The path is an info dialog, unenrollment through the shared
 * FingerprintSettingsPresenter, or startEnrollment. startEnrollment wires the presenter and
 * FingerprintAuthenticator singletons, creates a keystore key and opens the biometric prompt.
 * handleEnrollmentResult turns each FingerprintResult into progress, dialog, switch and message
 * updates. The enroll dialog's open flag, message, state and prompt flag are saved with the
 * instance and restored in onActivityCreated, which reopens enrollment when the dialog was open.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.PreferenceStore;
import app.common.AppSession;
import app.p2p.screens.BaseFragment;
import app.bridge.util.SecurityHelper;
import app.bridge.util.ServiceLocator;
import prefs.PreferenceKeys;
import session.SessionManager;
import tracking.AnalyticsTracker;
import app.fingerprint.FingerprintAuthenticator;
import app.fingerprint.FingerprintResult;
import app.fingerprint.FingerprintSettingsPresenter;
import app.listeners.OpenSettingsClickListener;
import app.listeners.DismissDialogListener;
import app.listeners.FingerPrintDialogClickListener;
import app.listeners.FingerPrintLoginDialogClickListener;
import app.listeners.FingerPrintDisableListener;
import app.listeners.FingerPrintSettingsDialogListener;
import app.listeners.FingerPrintDisableConfirmListener;
import app.listeners.FingerPrintCancelListener;
import app.listeners.DialogDismissListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;

public class FingerPrintSettingsFragment extends BaseFragment implements FingerprintSettingsPresenter.SettingsView {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Bundle keys written in onSaveInstanceState and read back in onActivityCreated, so an
     * enrollment dialog that was open can be rebuilt after recreation.
     */
    private static final String KEY_DIALOG_MESSAGE = "KEY_FP_DIALOG_MESSAGE";
    private static final String KEY_DIALOG_OPEN = "KEY_FP_DIALOG_OPEN";
    private static final String KEY_ENROLLMENT_STATE = "KEY_FP_ENROLLMENT_STATE";
    private static final String KEY_PROMPT_ENABLE = "KEY_FP_PROMPT_ENABLE";
    /**
     * Set by startEnrollment; onDestroy dismisses it if it is still showing.
     */
    public AlertDialog enrollDialog;
    public SwitchMaterial fingerprintSwitch;
    /**
     * Content view of the most recently inflated fingerprint_dialog, from either the enroll dialog
     * or dialog 8008; showMessage writes into it, so it must be set before showMessage runs.
     */
    public View dialogView = null;
    /**
     * Read from the host intent once; once true, including when restored, the intent is not
     * checked again.
     */
    public boolean promptEnable = false;
    /**
     * True from the moment the enroll dialog is built until its button or a closing result clears
     * it; this drives restoration after recreation.
     */
    public boolean dialogOpen = false;
    public String dialogMessage = "";
    public String enrollmentState = "";
    public final FingerPrintSwitchListener switchClickListener = new FingerPrintSwitchListener();

    private final class FingerPrintSwitchListener implements View.OnClickListener {
        private FingerPrintSwitchListener() {
        }

        @Override
        public void onClick(View view) {
            // A compound button toggles before its click listener runs, so isChecked here is the
            // value the user just asked for.
            if (!BaseFragment.isSessionActive()) {
                // Without an active session, turning on shows the login-to-enable dialog 8002 and
                // turning off shows the disable-all dialog 8007.
                if (FingerPrintSettingsFragment.this.fingerprintSwitch.isChecked()) {
                    FingerPrintSettingsFragment.this.showDialogById(8002);
                } else {
                    Utils.logError();
                    FingerPrintSettingsFragment.this.showDialogById(8007);
                }
            } else if (FingerPrintSettingsFragment.this.fingerprintSwitch.isChecked()) {
                FingerPrintSettingsFragment.this.startEnrollment();
            } else {
                // Unenrolls at once when the presenter reports a fingerprint login user and the
                // stored active user is not "fingerprint_login", then resyncs the switch from
                // preferences; with no fingerprint login user, falls back to dialog 8007.
                String activeUser = PreferenceStore.getString(PreferenceKeys.getActiveUserKey());
                if (FingerprintSettingsPresenter.getInstance().isFingerprintLoginUser() && !"fingerprint_login".equals(activeUser)) {
                    FingerprintSettingsPresenter.getInstance().startUnenrollment(FingerPrintSettingsFragment.this);
                    FingerPrintSettingsFragment.this.updateSwitchState();
                } else if (FingerprintSettingsPresenter.getInstance().isFingerprintLoginUser() && "fingerprint_login".equals(activeUser)) {
                    // Signed in with the fingerprint itself: it can only be disabled after logging out.
                    FingerPrintSettingsFragment.this.showDialogById(8005);
                } else {
                    FingerPrintSettingsFragment.this.showDialogById(8007);
                }
            }
        }
    }

    public final Dialog createEnrollDialog() {
        // Marked open while being built, so a recreation before any result arrives restores it.
        this.dialogOpen = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View contentView = getLayoutInflater().inflate(R.layout.fingerprint_dialog, null);
        this.dialogView = contentView;
        ((TextView) contentView.findViewById(R.id.fingerprint_help_message)).setText(Utils.getStringResource(R.string.fingerprint_enroll_message));
        builder.setView(this.dialogView);
        builder.setTitle(R.string.fingerprint_dialog_enroll_title);
        // The only button, labelled cancel though added as the positive one: it stops
        // authentication, closes the dialog and shows progress dialog 102. The dialog cannot be
        // dismissed any other way.
        builder.setPositiveButton(R.string.fingerprint_dialog_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                FingerprintSettingsPresenter.getInstance().cancelAuthentication();
                dialogInterface.dismiss();
                FingerPrintSettingsFragment.this.showProgress(Boolean.TRUE);
                FingerPrintSettingsFragment.this.dialogOpen = false;
            }
        });
        AlertDialog create = builder.create();
        create.setCancelable(false);
        create.setCanceledOnTouchOutside(false);
        return create;
    }

    /**
     * The state name is stored before branching, so showMessage and the saved instance state see
     * the latest state.
     */
    public final void handleEnrollmentResult(FingerprintResult fingerprintResult) {
        this.enrollmentState = fingerprintResult.state.toString();
        // Cases are ordinals of FingerPrintState.
        switch (fingerprintResult.state.ordinal()) {
            // Cases 0 and 3 close the enroll flow and show the enrollment-error dialog 8003; case
            // 1 hides progress and calls requestDialog(2); case 2 closes the flow and resyncs the
            // switch from preferences.
            case 0:
            case 3:
                showProgress(Boolean.FALSE);
                this.dialogOpen = false;
                showDialogById(8003);
                return;
            case 1:
                showProgress(Boolean.FALSE);
                requestDialog(2);
                return;
            case 2:
                showProgress(Boolean.FALSE);
                this.dialogOpen = false;
                updateSwitchState();
                return;
            case 6:
                showProgress(Boolean.FALSE);
                // Error code 7 also cancels authentication and shows the too-many-attempts text;
                // code 5 shows nothing; every other code resyncs the switch and shows the result's
                // own message.
                if (fingerprintResult.errorCode == 7) {
                    FingerprintSettingsPresenter.getInstance().cancelAuthentication();
                    showMessage(Utils.getStringResource(R.string.fingerprint_too_many_attempts), this.enrollmentState);
                    return;
                }
                if (fingerprintResult.errorCode != 5) {
                    updateSwitchState();
                    showMessage(fingerprintResult.message, this.enrollmentState);
                }
                return;
            case 7:
                showProgress(Boolean.FALSE);
                showMessage(fingerprintResult.message, this.enrollmentState);
                return;
            case 8:
                showProgress(Boolean.FALSE);
                showMessage(Utils.getStringResource(R.string.fingerprint_authentication_failure), this.enrollmentState);
                return;
            // Progress stays visible here, unlike every other branch, and showMessage colours this
            // state's text green.
            case 10:
                showProgress(Boolean.TRUE);
                showMessage(Utils.getStringResource(R.string.fingerprint_authentication_partial_success), this.enrollmentState);
                return;
            default:
                showProgress(Boolean.FALSE);
                return;
        }
    }

    /**
     * With an active session the switch follows the bio-id key from PreferenceKeys. Otherwise it
     * is checked when either the "business_bio_id" or "consumer_bio_id" flag is set, for example
     * business false and consumer true gives checked.
     */
    public final void updateSwitchState() {
        if (BaseFragment.isSessionActive()) {
            this.fingerprintSwitch.setChecked(PreferenceStore.getBoolean(PreferenceKeys.getBioIdKey()));
            return;
        }
        SwitchMaterial switchMaterial = this.fingerprintSwitch;
        FingerprintSettingsPresenter.getInstance();
        switchMaterial.setChecked(PreferenceStore.getBoolean("business_bio_id") || PreferenceStore.getBoolean("consumer_bio_id"));
    }

    /**
     * Progress is dialog 102, built by the base class since createDialog does not handle that id.
     */
    public final void showProgress(Boolean show) {
        if (show.booleanValue()) {
            showDialogById(102);
        } else {
            dismissDialogById(102);
        }
    }

    /**
     * Order matters: the login check, the enrolled-biometrics check, the dialog, the presenter and
     * authenticator wiring, the key, then the prompt. The session timer is restarted at the end on
     * every path that gets past the two early returns.
     */
    public final void startEnrollment() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            showDialogById(8001);
            return;
        }
        // 15 is BIOMETRIC_STRONG and 11 is BIOMETRIC_ERROR_NONE_ENROLLED, so a device with no
        // enrolled strong biometric gets the open-settings dialog 8008; any other result
        // continues.
        if (BiometricManager.from(getHostContext()).canAuthenticate(15) == 11) {
            showDialogById(8008);
            return;
        }
        // Built and kept but not shown here; the prompt is started separately below.
        this.enrollDialog = (AlertDialog) createEnrollDialog();
        FingerprintSettingsPresenter presenter = FingerprintSettingsPresenter.getInstance();
        // These presenter fields are singleton state shared with the presenter's callbacks and are
        // overwritten on every call.
        Context context = presenter.context = getHostContext();
        presenter.view = this;
        presenter.flowStep = 1;
        presenter.username = SessionManager.getInstance().userLogin;
        String nonce;
        try {
            // 64 random bytes become the nonce through SecurityHelper.encode; if that throws, the
            // nonce is null and enrollment still goes on.
            SecureRandom secureRandom = new SecureRandom();
            byte[] bytes = new byte[64];
            secureRandom.nextBytes(bytes);
            nonce = SecurityHelper.encode(bytes);
        } catch (Exception e) {
            e.getMessage();
            Utils.logError();
            nonce = null;
        }
        presenter.nonce = nonce;
        // The authenticator gets the same nonce and the presenter as callback, which is why key
        // failures below report through the presenter's handleResult.
        FingerprintAuthenticator authenticator = FingerprintAuthenticator.getInstance();
        authenticator.nonce = presenter.nonce;
        authenticator.callback = presenter;
        FingerPrintState state = FingerPrintState.SYSTEM_ERROR;
        boolean keyGenerated = false;
        // Creates the AndroidKeyStore key that the biometric prompt unlocks.
        try {
            // AES key in AndroidKeyStore under "my_fp_key"; purpose 3 is
            // PURPOSE_ENCRYPT|PURPOSE_DECRYPT, with CBC, PKCS7 padding and user authentication
            // required, so the key can only be used after a biometric check.
            authenticator.keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            authenticator.keyStore.load(null);
            authenticator.keyGenerator.init(new KeyGenParameterSpec.Builder("my_fp_key", 3).setBlockModes("CBC")
                    .setUserAuthenticationRequired(true).setEncryptionPaddings("PKCS7Padding").build());
            authenticator.keyGenerator.generateKey();
            // Both catch blocks report a SYSTEM_ERROR result with error code -1, and keyGenerated
            // stays false so no prompt opens.
            keyGenerated = true;
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
            ((FingerprintSettingsPresenter) authenticator.callback).handleResult(new FingerprintResult(null, null, null, state, null, -1));
        } catch (Exception e) {
            ((FingerprintSettingsPresenter) authenticator.callback).handleResult(new FingerprintResult(null, null, null, state, null, -1));
        }
        if (keyGenerated) {
            authenticator.mode = 1;
            // The prompt opens only when the cipher initialises; the CryptoObject binds the
            // authentication to that cipher.
            if (authenticator.initCipher(1, null)) {
                authenticator.authenticate(new BiometricPrompt.CryptoObject(authenticator.cipher), context, this);
            }
        }
        AppSession.getInstance().endSessionTimer();
        AppSession.getInstance().startSessionTimer();
    }

    /**
     * Partial-success text is coloured green; other states leave the current colour unchanged. The
     * message is kept in dialogMessage so it survives recreation.
     */
    public final void showMessage(String message, String state) {
        TextView textView = (TextView) this.dialogView.findViewById(R.id.fingerprint_message);
        textView.setText(message);
        if (state != null && state.equals("AUTHENTICATION_PARTIAL_SUCCESS")) {
            textView.setTextColor(getResources().getColor(R.color.green));
        }
        this.dialogMessage = message;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The switch is wired and synced from preferences before any saved state is applied.
        setLoadingState(0);
        TextView textView = (TextView) findViewSafe(R.id.biometric_header_text);
        textView.setText(BiometricUtils.getHeaderText(requireContext()));
        SwitchMaterial switchMaterial = (SwitchMaterial) findViewSafe(R.id.fingerprint_switch);
        this.fingerprintSwitch = switchMaterial;
        switchMaterial.setOnClickListener(this.switchClickListener);
        // A non-empty label from the institution configuration replaces the disclaimer text;
        // without configuration or with an empty label, the layout's text stays.
        FISpecificConfiguration fISpecificConfiguration = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        if (fISpecificConfiguration != null) {
            String label = fISpecificConfiguration.getFingerPrint().getLabel().getString();
            if (!TextUtils.isEmpty(label)) {
                ((TextView) findViewSafe(R.id.fp_disclaimer)).setText(label);
            }
        }
        updateSwitchState();
        if (bundle != null) {
            this.dialogOpen = bundle.getBoolean(KEY_DIALOG_OPEN, false);
            this.dialogMessage = bundle.getString(KEY_DIALOG_MESSAGE, "");
            this.enrollmentState = bundle.getString(KEY_ENROLLMENT_STATE, "");
            this.promptEnable = bundle.getBoolean(KEY_PROMPT_ENABLE, false);
            if (this.dialogOpen) {
                // startEnrollment runs first because it rebuilds dialogView, which showMessage
                // then fills with the saved message and state.
                startEnrollment();
                showMessage(this.dialogMessage, this.enrollmentState);
            }
        }
        // The condition assigns promptEnable from the "fingerprint_prompt_enable" extra, so the
        // extra starts enrollment once. After recreation the restored true value skips this, and
        // startEnrollment is not called a second time.
        if (getActivity() != null && !this.promptEnable && getActivity().getIntent().getExtras() != null && (this.promptEnable = getActivity().getIntent().getExtras().getBoolean("fingerprint_prompt_enable"))) {
            startEnrollment();
        }
        if (BiometricUtils.isFaceUnlock(getHostContext())) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_FACE_UNLOCK_SETTINGS_PAGE);
        } else {
            AnalyticsTracker.trackState(IfsAppState.TRACK_FINGERPRINT_ID_SETTINGS_PAGE);
        }
    }

    @Override
    public final Dialog createDialog(int id) {
        switch (id) {
            case 8001:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Remember-device message with the biometric name filled in, shown by
                // startEnrollment when no user is logged in.
                builder.setMessage(Utils.getFormattedString(R.string.fingerprint_remember_device_enable_message, BiometricUtils.getBiometricName(getHostContext()))).setPositiveButton(R.string.AlertButton_OK, new FingerPrintDialogClickListener(this));
                AlertDialog rememberDeviceDialog = builder.create();
                rememberDeviceDialog.setCancelable(false);
                rememberDeviceDialog.setCanceledOnTouchOutside(false);
                return rememberDeviceDialog;
            case 8002:
                AlertDialog.Builder loginFirstBuilder = new AlertDialog.Builder(getActivity());
                loginFirstBuilder.setTitle(R.string.keyword_sorry).setMessage(Utils.getFormattedString(R.string.fingerprint_login_to_enable_message, BiometricUtils.getBiometricName(requireContext()))).setPositiveButton(R.string.AlertButton_OK, new FingerPrintDialogClickListener(this));
                AlertDialog loginFirstDialog = loginFirstBuilder.create();
                loginFirstDialog.setCancelable(false);
                loginFirstDialog.setCanceledOnTouchOutside(false);
                return loginFirstDialog;
            case 8003:
                AlertDialog.Builder enrollmentErrorBuilder = new AlertDialog.Builder(getActivity());
                // Enrollment-error dialog; its OK button goes to FingerPrintDisableListener.
                enrollmentErrorBuilder.setTitle(R.string.keyword_sorry).setMessage(Utils.getStringResource(R.string.fingerprint_enrollment_error)).setPositiveButton(R.string.AlertButton_OK, new FingerPrintDisableListener(this));
                AlertDialog enrollmentErrorDialog = enrollmentErrorBuilder.create();
                enrollmentErrorDialog.setCancelable(false);
                enrollmentErrorDialog.setCanceledOnTouchOutside(false);
                return enrollmentErrorDialog;
            case 8008:
                AlertDialog.Builder openSettingsBuilder = new AlertDialog.Builder(getActivity());
                // Inflates its own fingerprint_dialog and replaces dialogView, so later
                // showMessage calls write into this dialog instead of the enroll dialog.
                View contentView = getLayoutInflater().inflate(R.layout.fingerprint_dialog, null);
                this.dialogView = contentView;
                ImageView imageView = (ImageView) contentView.findViewById(R.id.biometric_icon);
                // Fingerprint icon when the presenter detects fingerprint hardware, face icon
                // otherwise.
                if (FingerprintSettingsPresenter.getInstance().isHardwareDetected()) {
                    imageView.setImageResource(R.drawable.biometric_finger_print_unlock_icon);
                } else {
                    imageView.setImageResource(R.drawable.biometric_face_unlock_icon);
                }
                ((TextView) this.dialogView.findViewById(R.id.fingerprint_help_message)).setText(Utils.getStringResource(R.string.fingerprint_enable_settings_message));
                openSettingsBuilder.setView(this.dialogView);
                openSettingsBuilder.setTitle(R.string.fingerprint_dialog_enroll_title);
                openSettingsBuilder.setPositiveButton(R.string.fingerprint_dialog_button_settings, new OpenSettingsClickListener(this));
                openSettingsBuilder.setNegativeButton(R.string.fingerprint_dialog_button_cancel, new DismissDialogListener());
                AlertDialog openSettingsDialog = openSettingsBuilder.create();
                openSettingsDialog.setCancelable(false);
                openSettingsDialog.setCanceledOnTouchOutside(false);
                return openSettingsDialog;
            case 8005:
                AlertDialog.Builder disableBuilder = new AlertDialog.Builder(getActivity());
                // Shown when the user signed in with biometrics and turns the switch off; OK goes
                // to FingerPrintDisableConfirmListener and Cancel goes to
                // FingerPrintCancelListener.
                disableBuilder.setTitle(R.string.terminal_success_screen_title).setMessage(Utils.getFormattedString(R.string.fingerprint_logout, BiometricUtils.getBiometricName(getHostContext()))).setPositiveButton(R.string.AlertButton_OK, new FingerPrintDisableConfirmListener(this)).setNegativeButton(R.string.ActionSheetButton_Cancel, new FingerPrintCancelListener(this));
                AlertDialog disableDialog = disableBuilder.create();
                disableDialog.setCancelable(false);
                disableDialog.setCanceledOnTouchOutside(false);
                return disableDialog;
            case 8006:
                AlertDialog.Builder unsupportedBuilder = new AlertDialog.Builder(getActivity());
                unsupportedBuilder.setMessage(Utils.getStringResource(R.string.fingerprint_device_unsupported)).setPositiveButton(R.string.AlertButton_OK, new DialogDismissListener());
                AlertDialog unsupportedDialog = unsupportedBuilder.create();
                unsupportedDialog.setCancelable(false);
                unsupportedDialog.setCanceledOnTouchOutside(false);
                return unsupportedDialog;
            case 8007:
                AlertDialog.Builder disableAllBuilder = new AlertDialog.Builder(getActivity());
                disableAllBuilder.setMessage(Utils.getFormattedString(R.string.fingerprint_disableall_message, BiometricUtils.getBiometricName(requireContext()))).setPositiveButton(R.string.AlertButton_OK, new FingerPrintLoginDialogClickListener(this)).setNegativeButton(R.string.ActionSheetButton_Cancel, new FingerPrintSettingsDialogListener(this));
                AlertDialog disableAllDialog = disableAllBuilder.create();
                disableAllDialog.setCancelable(false);
                disableAllDialog.setCanceledOnTouchOutside(false);
                return disableAllDialog;
            case 8009:
                // Builds a fresh enroll dialog, which also sets dialogOpen to true.
                return createEnrollDialog();
            default:
                return super.createDialog(id);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with no parent and kept in the base class's rootView.
        View root = wrapInflater(layoutInflater).inflate(R.layout.fingerprint_settings_layout, null);
        this.rootView = root;
        return root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Closes the enroll dialog and cancels authentication on the shared presenter, so the
        // prompt does not outlive the screen.
        Dialog dialog = this.enrollDialog;
        if (dialog != null && dialog.isShowing()) {
            this.enrollDialog.dismiss();
        }
        FingerprintSettingsPresenter.getInstance().cancelAuthentication();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the four values that onActivityCreated reads back under the same keys.
        bundle.putBoolean(KEY_DIALOG_OPEN, this.dialogOpen);
        bundle.putString(KEY_DIALOG_MESSAGE, this.dialogMessage);
        bundle.putString(KEY_ENROLLMENT_STATE, this.enrollmentState);
        bundle.putBoolean(KEY_PROMPT_ENABLE, this.promptEnable);
    }

    @Override
    public final boolean onKeyDownHook(KeyEvent keyEvent) {
        // 4 is KEYCODE_BACK and 3 is KEYCODE_HOME; both close the host and report the key as
        // handled, and every other key returns false for default handling.
        if (keyEvent.getKeyCode() != 4 && keyEvent.getKeyCode() != 3) {
            return false;
        }
        finishHost();
        return true;
    }
}
