/*
 * One click listener shared by several screens: the id given at construction picks which branch
 * onClick runs, and target is cast to the type that branch expects, so a mismatched id and target
 * fail with a ClassCastException on click. Ids 0 to 5 each have their own case; any other id is
 * treated as the debug map refresh.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.activities.SSOBrowserActivity;
import com.banking.bankinglibrary.activities.fragment.ApprovalDetailFragment;
import com.banking.bankinglibrary.activities.fragment.P2PRegistrationErrorFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.nydig.flow.registration.view.CryptoRegistrationView;
import com.banking.nydig.flow.tradeconfirm.view.CryptoTradeConfirmView;
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment;

import tracking.AnalyticsTracker;
import app.approvals.ApprovalItem;
import app.common.ActionLauncher;
import app.listeners.CheckDepositFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ClickActionListener implements View.OnClickListener {

    public final int id;
    public final Object target;

    public ClickActionListener(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Each case ends in break, so exactly one action runs per click.
        switch (id) {
            case 0:
                SSOBrowserActivity activity = (SSOBrowserActivity) target;
                activity.hideKeyboard();
                AnalyticsTracker.logEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR);
                activity.resetSelection();
                break;
            case 1:
                ApprovalDetailFragment approvalFragment = (ApprovalDetailFragment) target;
                // Throws before the item is touched if the target is null.
                Intrinsics.checkNotNullParameter(approvalFragment, "this$0");
                ApprovalItem approvalItem = approvalFragment.approvalItem;
                if (approvalItem != null) {
                    approvalItem.setApproved(true);
                }
                // updateApproval still runs when no item is set, receiving null.
                ApprovalItem approvalItem2 = approvalFragment.approvalItem;
                if (approvalItem2 != null) {
                    approvalItem2.setRejected(false);
                }
                approvalFragment.updateApproval(approvalFragment.approvalItem);
                break;
            case 2:
                CheckDepositFragment depositFragment = (CheckDepositFragment) target;
                boolean backClicked = depositFragment.backImageClicked;
                // Review opens only for a captured back image without error; backImageClicked true
                // with backHasError true, or backImageClicked false, falls through to
                // onCaptureClicked(1002).
                if (backClicked) {
                    boolean backHasError = depositFragment.backHasError;
                    if (!backHasError) {
                        // backHasError is always false here, so the second argument is false.
                        depositFragment.openReviewScreen(1002, backHasError, CheckDepositFragment.backHardErrors);
                        break;
                    }
                }
                depositFragment.onCaptureClicked(1002);
                break;
            case 3:
                Fragment errorFragment = (P2PRegistrationErrorFragment) target;
                // Passes null for the first and last arguments, supplying only the fragment's host
                // activity.
                ActionLauncher.launch(null, errorFragment.getActivity(), null);
                break;
            case 4:
                CryptoRegistrationView registrationView = (CryptoRegistrationView) target;
                Intrinsics.checkNotNullParameter(registrationView, "this$0");
                registrationView.getControllerListener().onRegisterClicked();
                break;
            case 5:
                CryptoTradeConfirmView tradeConfirmView = (CryptoTradeConfirmView) target;
                Intrinsics.checkNotNullParameter(tradeConfirmView, "this$0");
                tradeConfirmView.controllerListener.onConfirmClicked();
                break;
            // Any id outside 0 to 5, including negative ones, reaches here, so the target must be
            // a PulsateDebugMapFragment.
            default:
                PulsateDebugMapFragment.onRefreshClick(((PulsateDebugMapFragment) target), view);
                break;

        }
    }
}
