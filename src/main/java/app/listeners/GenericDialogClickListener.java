/*
 * Routes a dialog button press to one of five actions chosen by type, and each action casts target
 * to the class it expects. Types 0 to 3 act on a FingerPrintLoginFragment, an
 * RDCGetStartedFragment, a TransferFragment and the home screen. Any other type runs target as a
 * Kotlin function. A target whose class does not match its type throws a ClassCastException in
 * onClick.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import app.adapters.AnimationEndListener;
import app.adapters.HeightUpdateListener;
import app.adapters.TransferAccountsAdapter;
import app.fingerprint.FingerprintResult;
import com.banking.bankinglibrary.activities.fragment.RDCGetStartedFragment;
import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import app.common.PreferenceStore;
import home.offers.HomeFragment;

public final class GenericDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Its runtime class must match what the case for type casts it to. Only the default case
     * checks for null.
     */
    public final Object target;
    // Selects which action the dialog button performs on the target
    public final int type;

    public GenericDialogClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                // A missing listener makes the press a no-op. Otherwise the listener gets a result
                // marked SERVER_ERROR.
                FingerPrintLoginFragment.FingerPrintLoginListener loginListener = ((FingerPrintLoginFragment) target).listener;
                if (loginListener != null) {
                    FingerprintResult fingerprintResult = new FingerprintResult();
                    fingerprintResult.state = FingerPrintState.SERVER_ERROR;
                    loginListener.onFingerprintResult(fingerprintResult);
                    return;
                }
                return;
            case 1:
                RDCGetStartedFragment rDCGetStartedFragment = (RDCGetStartedFragment) target;
                int rdcState = RDCGetStartedFragment.DEFAULT_STATE;
                rDCGetStartedFragment.clearErrorState();
                // Re-launches the flow under caller code 115 after the old error is cleared.
                rDCGetStartedFragment.startForResultWithCaller(115);
                return;
            case 2:
                TransferFragment transferFragment = (TransferFragment) target;
                int transferState = TransferFragment.DEFAULT_STATE;
                transferFragment.clearErrorState();
                TransferAccountsAdapter transferAccountsAdapter = transferFragment.accountListAdapter;
                // Without an adapter, the press only clears the error.
                if (transferAccountsAdapter != null) {
                    View view = transferAccountsAdapter.selectedHolder.itemView;
                    // With no row view to animate, the recipient is deleted at once through the
                    // adapter's listener, which must be the TransferFragment.
                    if (view == null) {
                        ((TransferFragment) transferAccountsAdapter.listener).deleteRecipient();
                        return;
                    }
                    transferAccountsAdapter.headerView = view;
                    // The params holder wraps the selected row and is shared by the end listener
                    // and the update listener. The animated height runs from the row's current
                    // height down to 1 px over 200 ms.
                    TransferAccountsAdapter.ViewLayoutParamsHolder viewLayoutParamsHolder = transferAccountsAdapter.new ViewLayoutParamsHolder(view);
                    // Collapse the row before it is removed
                    ValueAnimator duration = ValueAnimator.ofInt(view.getHeight(), 1).setDuration(200L);
                    duration.addListener(new AnimationEndListener(viewLayoutParamsHolder));
                    duration.addUpdateListener(new HeightUpdateListener(viewLayoutParamsHolder));
                    duration.start();
                    return;
                }
                return;
            case 3:
                final HomeFragment homeFragment = (HomeFragment) target;
                int i = HomeFragment.DEFAULT_STATE;
                Context applicationContext = homeFragment.getHostContext();
                // The analytics state recorded depends on whether the device uses face unlock or
                // fingerprint.
                if (BiometricUtils.isFaceUnlock(applicationContext)) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_FACE_UNLOCK_PROMPT_ENABLE);
                } else {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_FINGERPRINT_ID_PROMPT_ENABLE);
                }
                Utils.saveKnownFeature("fingerprint_feature");
                // Invalidating the options menu lets the menu be rebuilt after the feature is
                // saved as known.
                homeFragment.requireActivity().invalidateOptionsMenu();
                // Stores 2 under FP_LOGIN_PROMPT before the fingerprint settings are opened with
                // true.
                PreferenceStore.store(2, "FP_LOGIN_PROMPT");
                homeFragment.openFingerPrintSettings(true);
                return;
            default:
                // Any unlisted type treats target as a no-argument Kotlin function. A null target
                // does nothing.
                kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) target;
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
        }
    }
}
