/*
 * Second click router in the same pattern: the constructor stores a target object and an action
 * code, and onClick casts the target to the type that code expects and runs that branch. Codes 0
 * to 12 have their own branches, and every other code reaches the default, which expects the
 * geofence log list fragment. Branches cover back navigation, secondary actions of crypto views,
 * keyboard focus, logout tracking and confirmation dialogs. A code paired with the wrong target
 * type throws ClassCastException.
 */
package app.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.nydig.flow.base.controller.BaseController;
import com.banking.nydig.flow.sell.view.CryptoSellView;
import com.banking.nydig.flow.tradedashboard.view.CryptoTradeDashboardView;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;
import com.pridalia.dps.mobile.sdk.activity.ScanQRActivity;
import com.obvora.internal.features.debug.ui.location.geofence.logs.PulsateDebugGeofenceLogListFragment;

import java.time.format.DateTimeFormatter;

import kotlin.jvm.internal.Intrinsics;

import tracking.AnalyticsTracker;
import callbacks.FragmentCallback;
import app.crypto.dashboard.DashboardViewListener;
import app.bridge.util.ServiceLocator;
import app.bridge.util.SecurityHelper;
import session.SessionManager;
import ui.CryptoTransactionDetailBinding;
import app.transfer.ui.ChooseUserSheet;

public final class NavigationClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick.
     */
    public final int action;
    /**
     * Cast separately in each branch; must match the type that action expects.
     */
    public final Object target;

    public NavigationClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                AccountDetailsFragment accountDetailsFragment = (AccountDetailsFragment) this.target;
                int initialState = AccountDetailsFragment.INITIAL_STATE;
                accountDetailsFragment.getClass();
                // The session's TIN container is read without a null check, so the session must
                // already hold it.
                TINAccountsDataContainer tINAccountsDataContainer = SessionManager.getInstance().tinAccountsDataContainer;
                // The dialog lists the active TIN accounts with the current one selected and
                // reports back through FragmentCallback action 1; requireActivity() throws if the
                // fragment is detached.
                TinChoiceBottomSheetDialogFragment.newInstance(tINAccountsDataContainer.getActiveTINAccounts(), tINAccountsDataContainer.getSelectedTINAccount(), new FragmentCallback(accountDetailsFragment, 1)).show(accountDetailsFragment.requireActivity().getSupportFragmentManager(), "TIN_CHOICE_DIALOG");
                return;
            case 1:
                // Only Fragment methods are needed here, so the target is cast to the base
                // androidx Fragment.
                androidx.fragment.app.Fragment logoutFragment = (androidx.fragment.app.Fragment) this.target;
                int logoutFlag = LogoutFragment.DEFAULT_FLAG;
                logoutFragment.getClass();
                // Records the action-bar logout event, then resets the host's selection only when
                // the host is an IFSActivityController; a null activity fails the instanceof and
                // nothing more happens.
                AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR);
                FragmentActivity activity = logoutFragment.getActivity();
                if (activity instanceof IFSActivityController) {
                    ((IFSActivityController) activity).resetSelection();
                    return;
                }
                return;
            case 2:
                BusinessTransferFragment businessTransferFragment = (BusinessTransferFragment) this.target;
                // The memo field takes focus before the keyboard is requested for it;
                // "input_method" is the input method service name.
                businessTransferFragment.memoEditText.requestFocus();
                ((InputMethodManager) businessTransferFragment.getHostSystemService("input_method")).showSoftInput(businessTransferFragment.memoEditText, 0);
                return;
            case 3:
                CheckDepositFragment checkDepositFragment = (CheckDepositFragment) this.target;
                int requestType = CheckDepositFragment.requestId;
                // Back of the check, request 1002, mirroring the front branch with 1001: a back
                // image already marked clicked and without an error opens the review screen,
                // anything else reopens capture. Example: backImageClicked false gives
                // onCaptureClicked(1002).
                if (checkDepositFragment.backImageClicked) {
                    boolean hasError = checkDepositFragment.backHasError;
                    if (!hasError) {
                        checkDepositFragment.openReviewScreen(1002, hasError, CheckDepositFragment.backHardErrors);
                        return;
                    }
                }
                checkDepositFragment.onCaptureClicked(1002);
                return;
            case 4:
                WelcomeFragment welcomeFragment = (WelcomeFragment) this.target;
                int welcomeFlag = WelcomeFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(welcomeFragment, "this$0");
                FragmentActivity activity2 = welcomeFragment.getActivity();
                // Branches 4 and 5 navigate back through the host activity and do nothing when the
                // fragment is detached and getActivity() is null.
                if (activity2 != null) {
                    activity2.onBackPressed();
                    return;
                }
                return;
            case 5:
                SsoBrowserFragment ssoBrowserFragment = (SsoBrowserFragment) this.target;
                int zero = SsoBrowserFragment.ZERO;
                FragmentActivity activity3 = ssoBrowserFragment.getActivity();
                if (activity3 != null) {
                    activity3.onBackPressed();
                    return;
                }
                return;
            case 6:
                ChooseUserSheet chooseUserSheet = (ChooseUserSheet) this.target;
                int buttonFlag = ChooseUserSheet.DEFAULT_BUTTON_FLAG;
                Intrinsics.checkNotNullParameter(chooseUserSheet, "this$0");
                // The confirmation text embeds the sheet's retail user text;
                // checkNotNullExpressionValue throws if the formatted string is null.
                String formattedString = Utils.getFormattedString(R.string.remove_saved_user_popup_message, chooseUserSheet.getMRetailText());
                Intrinsics.checkNotNullExpressionValue(formattedString, "getStringForId(R.string.…opup_message, retailUser)");
                // The remove-user dialog is built with true and shown at once.
                chooseUserSheet.buildRemoveUserDialog(formattedString, true).show();
                return;
            case 7:
                BaseController baseController = (BaseController) this.target;
                int controllerFlag = BaseController.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(baseController, "this$0");
                // Branches 7 and 11 hand back navigation to the controller itself.
                baseController.onBackPressed();
                return;
            case 8:
                CryptoSellView cryptoSellView = (CryptoSellView) this.target;
                Intrinsics.checkNotNullParameter(cryptoSellView, "this$0");
                // Branches 8 to 10 forward the secondary action; only branch 9 checks its
                // listener, throwing UninitializedPropertyAccessException("controllerListener")
                // when it is unset.
                cryptoSellView.controllerViewObserver.onSecondaryActionClicked();
                return;
            case 9:
                CryptoTradeDashboardView cryptoTradeDashboardView = (CryptoTradeDashboardView) this.target;
                int dashboardFlag = CryptoTradeDashboardView.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(cryptoTradeDashboardView, "this$0");
                DashboardViewListener dashboardViewListener = cryptoTradeDashboardView.viewListener;
                if (dashboardViewListener != null) {
                    dashboardViewListener.onSecondaryActionClicked();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("controllerListener");
                    throw null;
                }
            case 10:
                CryptoTransactionDetailBinding cryptoTransactionDetailBinding = (CryptoTransactionDetailBinding) this.target;
                DateTimeFormatter dateTimeFormatter = CryptoTransactionDetailBinding.DATE_FORMATTER;
                Intrinsics.checkNotNullParameter(cryptoTransactionDetailBinding, "this$0");
                cryptoTransactionDetailBinding.listener.onSecondaryActionClicked();
                return;
            case 11:
                AccountPreferencesController accountPreferencesController = (AccountPreferencesController) this.target;
                int preferencesFlag = AccountPreferencesController.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(accountPreferencesController, "this$0");
                accountPreferencesController.onBackPressed();
                return;
            case 12:
                ScanQRActivity scanQRActivity = (ScanQRActivity) this.target;
                int scanState = ScanQRActivity.j;
                int seed = ServiceLocator.getSeed();
                // The activity is null-checked with a label obtained from ServiceLocator.resolve
                // and then closed with finish().
                Intrinsics.checkNotNullParameter(scanQRActivity, ServiceLocator.resolve(805, seed * 3 % seed == 0 ? "qnn{-:" : SecurityHelper.decodeString(91, "\u0012/}-7%a)**!f&;i9#)m'<p73:&j")));
                scanQRActivity.finish();
                return;
            default:
                // The default covers 13 and any other code; the target must be the geofence log
                // list fragment, which receives the clicked view.
                PulsateDebugGeofenceLogListFragment.onAllLogsClick((PulsateDebugGeofenceLogListFragment) this.target, view);
                return;
        }
    }
}
