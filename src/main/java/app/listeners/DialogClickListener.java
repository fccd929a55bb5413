/*
 * Routes a dialog button click to one of several fixed handlers, chosen by an integer kind, and
 * casts the stored target to the type that handler expects. Kinds 0 and 4 log a face-unlock or
 * fingerprint event, mark the fingerprint feature as known, refresh the options menu and open
 * fingerprint settings. Kind 1 cancels fingerprint authentication, kind 2 closes the step-up
 * screen, kind 3 clears transfer state, and any other kind runs target as a Kotlin callback. A
 * kind paired with the wrong target type fails only at click time, with a ClassCastException.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity;
import com.banking.bankinglibrary.activities.fragment.ApprovalsFragment;
import com.banking.bankinglibrary.activities.fragment.StepUpAuthenticationFragment;
import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.utils.Utils;
import app.fingerprint.FingerprintResult;
import app.fingerprint.FingerprintSettingsPresenter;
import home.offers.HomeFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.common.PreferenceStore;
import tracking.AnalyticsTracker;

// Runs the dialog action selected by kind on the screen that owns the dialog.
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 4 pick a fixed handler; any other value, negative ones included, falls through
     * to the callback branch.
     */
    public final int kind;
    /**
     * The runtime type must match kind, for example a TransferFragment for kind 3, or a Function0
     * or null for the default branch.
     */
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                AccountDetailsFragment fragment = (AccountDetailsFragment) target;
                Context context = fragment.getHostContext();
                // Face unlock takes priority: a device reporting it logs the face event even if
                // fingerprint is also present.
                if (BiometricUtils.hasFaceUnlock(context)) {
                    AnalyticsTracker.track(IfsAppState.TRACK_FACE_UNLOCK_PROMPT_ENABLE);
                } else {
                    AnalyticsTracker.track(IfsAppState.TRACK_FINGERPRINT_ID_PROMPT_ENABLE);
                }
                Utils.saveKnownFeature("fingerprint_feature");
                // The menu is rebuilt after the feature is saved as known, so it reflects that
                // change.
                fragment.requireActivity().invalidateOptionsMenu();
                Intent intent = new Intent(fragment.requireContext(), FingerPrintSettingsActivity.class);
                intent.putExtra("fingerprint_prompt_enable",
                        true);
                // This preference is written before the settings activity starts.
                PreferenceStore.putValue(2, "FP_LOGIN_PROMPT");
                fragment.startActivity(intent);
                break;
            }
            case 1: {
                ApprovalsFragment fragment = (ApprovalsFragment) target;
                FingerprintSettingsPresenter.getInstance().cancelAuthentication();
                // Only error code 7 is forwarded; it is reset to -1 before reporting, so a later
                // click does not report it again.
                if (fragment.fingerprintErrorCode == 7) {
                    fragment.fingerprintErrorCode = -1;
                    ApprovalsFragment.FingerprintCallback callback = fragment.callback;
                    // A null callback throws here, after the error code has already been cleared.
                    Intrinsics.checkNotNull(callback);
                    callback.onFingerprintStatus(new FingerprintResult(null, null, null, FingerPrintState.AUTHENTICATION_ERROR, null, 7));
                }
                // The dialog is dismissed for every error code, after any report.
                dialog.dismiss();
                break;
            }
            case 2: {
                BaseBankingFragment fragment = (StepUpAuthenticationFragment) target;
                // The dialog is dismissed before the host is finished.
                dialog.dismiss();
                fragment.finishHost();
                break;
            }
            case 3: {
                TransferFragment fragment = (TransferFragment) target;
                fragment.clearErrorState();
                fragment.clearDeleteTarget();
                break;
            }
            case 4: {
                HomeFragment fragment = (HomeFragment) target;
                Context context = fragment.getHostContext();
                if (BiometricUtils.hasFaceUnlock(context)) {
                    AnalyticsTracker.track(IfsAppState.TRACK_FACE_UNLOCK_PROMPT_LEARNMORE);
                } else {
                    AnalyticsTracker.track(IfsAppState.TRACK_FINGERPRINT_ID_PROMPT_LEARNMORE);
                }
                // Only this kind marks the prompt as shown; kind 0 stores the FP_LOGIN_PROMPT
                // preference instead.
                FingerprintSettingsPresenter.getInstance().markPromptShown();
                Utils.saveKnownFeature("fingerprint_feature");
                fragment.requireActivity().invalidateOptionsMenu();
                fragment.openFingerPrintSettings(false);
                break;
            }
            default: {
                Function0 callback = (Function0) target;
                // A null target makes this branch a no-op.
                if (callback != null) {
                    callback.invoke();
                }
                break;
            }
        }
    }
}
