/*
 * Drives the one-time-passcode step of sign-in. Tapping verify builds a credential request from
 * the session's TOTP token id and the entered code, then starts it while a progress dialog shows
 * and the button is disabled. Results arrive through onMfaStatus, either as a listener call or
 * replayed by onResume from session data containers looked up by the static lastRequestCode.
 * ACCEPTED restarts the login service, DENIED and EXCEEDED open a status screen, TIMEDOUT and
 * INVALID show dialogs. canShowErrorDialog holds back certain server error codes for a configured
 * delay, then shows the invalid-code alert or restarts the app to login. lastRequestCode returns
 * to -1 after a status is handled or the app restarts, so later resumes do not replay it.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.bridge.util.ServiceLocator;
import app.common.DeviceCapabilities;
import app.common.PermissionHelper;
import app.listeners.VerifyCodeCallClickListener;
import app.p2p.screens.IntentHistoryActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAOOBStatusActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.PhoneNumberEditText;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialSuccessDC;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import mfa.MfaStatusListener;
import session.SessionManager;
import tracking.AnalyticsTracker;

public class MFAVerifyCodeFragment extends BaseLoginFragment implements MfaStatusListener {

    public PhoneNumberEditText codeEditText;
    public final VerifyClickListener verifyClickListener = new VerifyClickListener();
    public Button verifyButton;
    /**
     * Static, so one value is shared by every instance of this fragment; -1 means nothing to
     * replay. It is set to 1028 on fresh creation and to the request type before verifying, and
     * onResume and canShowErrorDialog use it to fetch the session container.
     */
    public static int lastRequestCode = -1;

    private final class VerifyClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            MFAVerifyCodeFragment.this.VerifyCode();
        }
    }

    /**
     * Sends the request to verify the user's code
     */
    private void VerifyCode() {
        // Chosen before dialog 102 is shown, the same order used with Please_wait in onMfaStatus
        // and onRefresh2.
        loadingMessageId = R.string.mfa_verifying;
        showDialogById(102);

        // At most 6 characters because of the filter set in onActivityCreated; an empty entry is
        // not rejected here, and canShowErrorDialog handles the empty-code error code.
        final String otp = codeEditText.getText().toString();
        // ClientCredentialInfoObj is set with the TOTP token id and the one time passcode
        final MFADataContainer mfadatacontainer = (MFADataContainer) SessionManager.getInstance().getDataContainer(MFADataContainer.class.getName());
        ClientCredentialInfoObj clientCredentialInfoObj = new ClientCredentialInfoObj();
        clientCredentialInfoObj.setTotpTokenId(mfadatacontainer.getTotpTokenId());
        clientCredentialInfoObj.setOneTimePasscode(otp);

        //to show correct error dialog
        lastRequestCode = clientCredentialInfoObj.getRequestType();
        this.startRequestOrRetry(clientCredentialInfoObj, true);

        // Kept disabled while the request is pending so it cannot be sent twice;
        // canShowErrorDialog re-enables it, right away on a plain error or after the delay on an
        // invalid-code error.
        verifyButton.setEnabled(false);
    }

    @Override
    public final void onMfaStatus(String status) {
        // A null status is ignored and leaves lastRequestCode unchanged; statuses are compared
        // case-insensitively.
        if (status != null) {
            /* Handle 'ACCEPTED' scenario */
            if (status.equalsIgnoreCase("ACCEPTED")) {
                loadingMessageId = R.string.Please_wait;
                showDialogById(102);
                // The please-wait dialog stays up while the login service restarts with the
                // accepted credentials.
                restartLoginService();
            } else if (status.equalsIgnoreCase("DENIED")) {
                // DENIED and EXCEEDED take the same path, passing the raw status under
                // mfaKeySuccess to the status activity and finishing this screen.
                Intent intent = new Intent(context, MFAOOBStatusActivity.class);
                intent.putExtra("mfaKeySuccess", status);
                startActivityAndFinish(intent);
            } else if (status.equalsIgnoreCase("EXCEEDED")) {
                Intent intent = new Intent(context, MFAOOBStatusActivity.class);
                intent.putExtra("mfaKeySuccess", status);
                startActivityAndFinish(intent);
            } else if (status.equalsIgnoreCase("TIMEDOUT")) {
                /* Time out alert */
                showDialogById(1001);
            } else if (status.equalsIgnoreCase("INVALID")) {
                /* Handle the 'INVALID' scenario */
                String message = Utils.getStringResource(R.string.mfa_invalid_code_error_message);
                // The title and message match those the delayed runnables in canShowErrorDialog
                // use for invalid-code error codes.
                showErrorWithResource(R.string.mfa_invalid_code_error_title, R.string.AlertButton_OK, message);
            }

            // Any non-null status, known or not, clears the pending code, so the next onResume
            // does not replay the same result.
            lastRequestCode = -1;
        }
    }

    // MFA specific errors are shown after a delay; returns false when such an error has been scheduled
    @Override
    public final boolean canShowErrorDialog() {
        boolean isValid = true;

        // With lastRequestCode at -1 or no stored container, this is null and the method returns
        // true.
        ErrorDataContainer errorDataContainer = SessionManager.getInstance().getContainer(lastRequestCode);

        if (errorDataContainer != null && errorDataContainer.getErrorCode() != null) {
            // The trimmed copy is used to resolve the message and for the comparisons below.
            final String errorCode = errorDataContainer.getErrorCode().trim();

            // The trimmed code is matched case-insensitively against error codes kept as string
            // resources.
            if (errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.multiple_attempts_error_code))) {
                // max validation attempts, the mfa time duration is used for this delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The message is resolved when the delay ends, not when the error arrives.
                        String errorMessage = MFAVerifyCodeFragment.this.resolveErrorMessage(errorCode);
                        // Only an expired session or a pending pre-login leads back to login;
                        // otherwise the runnable does nothing, and this path does not re-enable
                        // the button.
                        if (SessionManager.getInstance().sessionExpired || isPreLoginPending) {
                            loginIntent = new Intent(context, LoginActivity.class);
                            loginIntent.putExtra("too_many_attempts", true);
                            loginIntent.putExtra("too_many_attempts_error", errorMessage);

                            // The session is logged out only if still active, then the restart
                            // carries the too-many-attempts flag and message in loginIntent.
                            if (isSessionActive()) {
                                logoutToLogin(true, true);
                            }
                            restartApp();
                        }
                    }
                }, Utils.getIntegerResource(R.integer.mfa_dialog_duration));


                // Returning false stops the caller's generic error dialog, since this error is
                // shown by the delayed runnable.
                isValid = false;
            } else if (errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.invalid_code_error_code))
                    || errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.invalid_empty_code_error_code))) {
                // Wrong and empty codes share one title and message.
                final String invalidMessage = Utils.getStringResource(R.string.mfa_invalid_code_error_message);

                // invalid code, delay the error so the generic message is not shown during the delay
                final Handler mfaInvalidHandler = new Handler();
                mfaInvalidHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearErrorState();
                        // Re-enabling after the alert lets the user type a new code and verify
                        // again.
                        showErrorWithResource(R.string.mfa_invalid_code_error_title, R.string.AlertButton_OK, invalidMessage);
                        //continue with the verify code process
                        verifyButton.setEnabled(true);
                    }
                }, Utils.getIntegerResource(R.integer.mfa_dialog_duration));

                isValid = false;
            } else if (errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.exceed_max_length_error_code))) {
                // A code that exceeds the maximum length gets the same delayed invalid-code alert
                // as a wrong code.
                final String invalidMessage = Utils.getStringResource(R.string.mfa_invalid_code_error_message);

                // invalid code, delay the error so the generic message is not shown during the delay
                final Handler mfaInvalidHandler = new Handler();
                mfaInvalidHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearErrorState();
                        showErrorWithResource(R.string.mfa_invalid_code_error_title, R.string.AlertButton_OK, invalidMessage);
                        //continue with the verify code process
                        verifyButton.setEnabled(true);
                    }
                }, Utils.getIntegerResource(R.integer.mfa_dialog_duration));

                isValid = false;
            }
        }

        // Only when no delayed handler took over is the button re-enabled at once.
        if (isValid) {
            verifyButton.setEnabled(true);
        }

        return isValid;
    }

    @Override
    public final void restartApp() {
        // Cleared before the restart so a recreated fragment finds nothing to replay.
        lastRequestCode = -1;
        super.restartApp();
    }

    @Override
    public final void onRefresh2() {
        loadingMessageId = R.string.Please_wait;
        showDialogById(102);
        // The please-wait dialog is raised before the base refresh runs.
        super.onRefresh2();
    }

    @Override
    public final void setLastRequestCode(int i) {
        // Writes the static field, so the value is seen by every instance and by onResume.
        lastRequestCode = i;
    }

    @Override
    public final void onBackPressedHook() {
    }

    @Override
    public final void navigateBack() {
        // intentHistory is a shared stack: the latest intent is popped and started, then this
        // activity finishes; with an empty stack it only finishes.
        if (!IntentHistoryActivity.intentHistory.isEmpty()) {
            startActivity(IntentHistoryActivity.intentHistory.pop());
        }
        finishActivity();
    }

    @Override
    public final void onFlowCleared() {
        // Removing the success container keeps a later onResume from replaying ACCEPTED; event
        // 1028 is the same number onActivityCreated stores in lastRequestCode.
        SessionManager.getInstance().removeContainer(ClientCredentialSuccessDC.class.getName());
        SessionManager.getInstance().notifyEvent(1028, null);
    }

    @Override
    public final Dialog createDialog(final int dialogId) {
        // Error state is cleared before any dialog is built, including those built by the base
        // class.
        clearErrorState();

        // Dialog 1001 is the timeout alert raised for a TIMEDOUT status; its button has no
        // listener, so tapping it only closes the dialog.
        if (dialogId == 1001) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.mfa_alert_title_sorry);
            builder.setMessage(R.string.mfa_didnt_get_respose_in_time);
            builder.setPositiveButton(Utils.getStringResource(R.string.mfa_try_again), null);

            return builder.create();
        }

        return super.createDialog(dialogId);
    }

    @Override
    public final void onDialogResult(final int dialogId) {
        // Only results from dialog 101 go to the base class; all others, such as 1001, are
        // ignored.
        if (dialogId == 101) {
            super.onDialogResult(dialogId);
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        verifyButton = (Button) findView(R.id.btn_verify_code);
        verifyButton.setOnClickListener(verifyClickListener);

        setHeaderMode(0);

        refreshEnabled = false;

        // Use the number from the FI configuration
        final String phone = ServiceLocator.get(FISpecificConfiguration.class).getPhone().getPhoneNumber();

        final TextView phText = (TextView) findView(R.id.txt_phnum);

        // A null or empty configured number hides both the number row and its separator line.
        if (phone != null && phone.length() > 0) {
            phText.setText(Utils.formatPhoneForDisplay(phone));

            // The number is tappable only on devices that can place calls; otherwise it is shown
            // as plain black text.
            if (DeviceCapabilities.canMakePhoneCalls()) {
                phText.setOnClickListener(new VerifyCodeCallClickListener(MFAVerifyCodeFragment.this));
            } else {
                phText.setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            LinearLayout phLayout = (LinearLayout) findView(R.id.layout_number);
            ImageView imgLine = (ImageView) findView(R.id.img_line);

            // Hide the phone number view and the separation line
            imgLine.setVisibility(View.GONE);
            phLayout.setVisibility(View.GONE);
        }

        codeEditText = (PhoneNumberEditText) findView(R.id.edit_code);
        codeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        // Only on fresh creation is 1028 stored, so the first onResume checks that container;
        // after a restore the static value is kept as it was.
        if (savedInstanceState == null) {
            lastRequestCode = 1028;
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = wrapInflater(inflater).inflate(R.layout.mfa_verify_code_layout, null);
        return rootView;
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only request code 5 is handled: the pending flag is cleared, then the configured number
        // is dialed if granted, or a denial dialog is shown.
        if (requestCode == 5) {
            PermissionHelper.permissionPending = false;

            if (PermissionHelper.isGranted(grantResults)) {
                //permission granted, so dial as usual
                Utils.dialPhone(ServiceLocator.get(FISpecificConfiguration.class).getPhone().getPhoneNumber());
            } else {
                //permission denied, cannot dial, so just inform user
                PermissionHelper.showPermissionDeniedDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied, true);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        final SessionManager sessionManager = SessionManager.getInstance();

        ClientCredentialDataContainer clientCredentialsDC = null;

        // A container stored under the code is used only if it is a ClientCredentialDataContainer;
        // error containers are skipped here.
        if (sessionManager.getContainer(lastRequestCode) instanceof ClientCredentialDataContainer) {
            clientCredentialsDC = (ClientCredentialDataContainer) sessionManager.getContainer(lastRequestCode);
        }

        ClientCredentialSuccessDC clientCredentialsSuccessDC = (ClientCredentialSuccessDC) sessionManager.getDataContainer(ClientCredentialSuccessDC.class.getName());

        // Replay the result of a pending request
        if (lastRequestCode != -1) {
            if (clientCredentialsSuccessDC != null) {
                onMfaStatus("ACCEPTED");
            } else if (clientCredentialsDC != null) {
                //Check if attempted once with an invalid code
                if (clientCredentialsDC.getAttemptCount() > 0) {
                    onMfaStatus("INVALID");
                    AnalyticsTracker.track(IfsAppState.MFA_INVALID_RESPONSE);
                }
                // Otherwise use the reported MFA status
                else {
                    onMfaStatus(clientCredentialsDC.getMFAStatus());
                }
            }
        }
    }

    @Override
    public final void shutdownServices() {
        // The success container is removed before the base class shuts down services.
        this.onFlowCleared();
        super.shutdownServices();
    }
}
