/*
 * Routes one click to one of many screens: each instance pairs a target object with an integer
 * action code, and onClick switches on that code, casts the target to the type that branch expects
 * and runs that screen's click behaviour. The target's type must match the code, or the cast
 * throws ClassCastException. Codes 0 to 15 have their own branches, and every other value falls
 * through to the default. Several branches repeat Kotlin's null checks through Intrinsics, so an
 * unset property surfaces as UninitializedPropertyAccessException. Branches 13 and 14 reach the
 * material text field's end-icon delegates by class and field name through the LibraryAccess
 * helpers.
 */
package app.listeners;

import static app.reflect.LibraryAccess.field;
import static app.reflect.LibraryAccess.invoke;
import static app.reflect.LibraryAccess.type;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.business.MobileCashWelcomeViewModel;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.nydig.flow.balance.view.CryptoBalanceView;
import com.banking.nydig.flow.sell.view.CryptoSellView;
import com.banking.nydig.flow.trade.models.TradingWidgetModel;
import com.banking.nydig.flow.tradedashboard.view.CryptoTradeDashboardView;
import com.pridalia.dps.mobile.sdk.activity.ScanQRActivity;
import com.google.android.material.snackbar.Snackbar;
import com.obvora.internal.features.debug.ui.location.geofence.PulsateDebugGeofenceActivity;
import com.obvora.internal.features.debug.ui.location.geofence.logs.PulsateDebugGeofenceLogListFragment;

import java.time.format.DateTimeFormatter;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import tracking.AnalyticsTracker;
import balance.BalanceViewListener;
import app.common.AppConfig;
import app.common.DialogFactory;
import app.crypto.dashboard.DashboardViewListener;
import billpay.enrollment.form.EBillEnrollmentWebPresenter;
import billpay.enrollment.form.JsResultCallback;
import app.bridge.util.ServiceLocator;
import app.bridge.util.SecurityHelper;
import ui.CryptoTransactionDetailBinding;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Chooses the branch of onClick; it is fixed at construction.
     */
    public final int action;
    /**
     * Receiver of the click; its runtime type must match what the branch for action casts it to.
     */
    public final Object target;

    public ActionClickListener2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Shared by branches 0 and 5, which both record the action-bar logout event.
        IfsAppEvent ifsAppEvent = IfsAppEvent.LOGOUT_FROM_ACTIONBAR;
        // Only branch 14 uses this; it becomes 1 when the field currently hides its text behind a
        // password mask.
        int masked = 0;
        switch (this.action) {
            case 0:
                AccountDetailsFragment accountDetailsFragment = (AccountDetailsFragment) this.target;
                int initialState = AccountDetailsFragment.INITIAL_STATE;
                accountDetailsFragment.getClass();
                // Branch 0 records the logout event first and only then asks the fragment to
                // require login, so the event is tracked even if that call moves the user away.
                AnalyticsTracker.trackEvent(ifsAppEvent);
                accountDetailsFragment.requiresLogin();
                return;
            case 1:
                BusinessTransferFragment businessTransferFragment = (BusinessTransferFragment) this.target;
                int noOpFlag = BusinessTransferFragment.NO_OP_FLAG;
                // Request code 101 is handed to the TIN account chooser.
                businessTransferFragment.showTinAccountChooser(101);
                return;
            case 2:
                BillPayDisclosuresFragment billPayDisclosuresFragment = (BillPayDisclosuresFragment) this.target;
                // Header and message both format the fragment's screen title into their string
                // resources, so the reject dialog names the screen being declined.
                String header = Utils.getFormattedString(R.string.bill_pay_reject_disclosure_header, billPayDisclosuresFragment.screenTitle);
                String message = Utils.getFormattedString(R.string.bill_pay_reject_disclosure_message, billPayDisclosuresFragment.screenTitle);
                // Dialog id 103 is created by the shared DialogFactory against the fragment's host
                // activity and shown at once.
                DialogFactory.getInstance().createDialog(103, header, message, -1, -1, false, -1, billPayDisclosuresFragment.getActivity()).show();
                return;
            case 3:
                CheckDepositFragment checkDepositFragment = (CheckDepositFragment) this.target;
                int requestType = CheckDepositFragment.requestId;
                // Front of the check, request 1001. A front image already marked clicked and
                // without an error opens the review screen; in every other case, never taken or
                // taken with an error, the camera opens again. Example: frontImageClicked true,
                // frontHasError false gives openReviewScreen(1001, false, frontHardErrors);
                // frontHasError true gives onCaptureClicked(1001).
                if (checkDepositFragment.frontImageClicked) {
                    boolean hasError = checkDepositFragment.frontHasError;
                    if (!hasError) {
                        // hasError is always false on this path, so the review screen is opened in
                        // its no-error state.
                        checkDepositFragment.openReviewScreen(1001, hasError, CheckDepositFragment.frontHardErrors);
                        return;
                    }
                }
                checkDepositFragment.onCaptureClicked(1001);
                return;
            case 4:
                MobileCashWelcomeFragment mobileCashWelcomeFragment = (MobileCashWelcomeFragment) this.target;
                int defaultFlags = MobileCashWelcomeFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(mobileCashWelcomeFragment, "this$0");
                MobileCashWelcomeViewModel mobileCashWelcomeViewModel = mobileCashWelcomeFragment.viewModel;
                // viewModel is a late-initialised property; reading it before it is set throws
                // UninitializedPropertyAccessException("viewModel") instead of continuing with
                // null.
                if (mobileCashWelcomeViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // Only open CHECKING accounts from the session are candidates for the flow.
                List<Account> openAccounts = mobileCashWelcomeViewModel.getSessionRepo().getOpenAccounts(Account.AccountTypeEnum.CHECKING);
                // With no open checking account, a short Snackbar (-1 is LENGTH_SHORT) reports the
                // error and nothing is loaded.
                if (openAccounts.isEmpty()) {
                    Snackbar.make(mobileCashWelcomeFragment.requireView(), R.string.mobile_cash_welcome_error_no_checking_account, -1).show();
                    return;
                }
                // viewModel is read and checked again before loadEligibleAccounts() receives the
                // non-empty list.
                MobileCashWelcomeViewModel mobileCashWelcomeViewModel2 = mobileCashWelcomeFragment.viewModel;
                if (mobileCashWelcomeViewModel2 != null) {
                    mobileCashWelcomeViewModel2.loadEligibleAccounts(openAccounts);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            case 5:
                SsoBrowserFragment ssoBrowserFragment = (SsoBrowserFragment) this.target;
                int zero = SsoBrowserFragment.ZERO;
                ssoBrowserFragment.getClass();
                // Same logout tracking as branch 0, but here the host's selection is reset
                // instead, and only when the host implements IFSActivityController; a detached
                // fragment has a null activity, fails the instanceof and nothing more happens.
                AnalyticsTracker.trackEvent(ifsAppEvent);
                FragmentActivity activity = ssoBrowserFragment.getActivity();
                if (activity instanceof IFSActivityController) {
                    ((IFSActivityController) activity).resetSelection();
                    return;
                }
                return;
            case 6:
                TransferFragment transferFragment = (TransferFragment) this.target;
                int zeroValue = TransferFragment.zeroValue;
                transferFragment.getClass();
                // The clicked view takes focus before the overpayment bottom sheet is built and
                // shown.
                view.requestFocus();
                transferFragment.showBottomSheet(transferFragment.createOverpaymentView());
                return;
            case 7:
                EBillEnrollmentWebPresenter eBillEnrollmentWebPresenter = (EBillEnrollmentWebPresenter) this.target;
                // Runs handleSubmit() inside the enrolment page; the value the script returns
                // arrives asynchronously at a JsResultCallback bound to this presenter.
                eBillEnrollmentWebPresenter.binding.webView.evaluateJavascript("handleSubmit()", new JsResultCallback(eBillEnrollmentWebPresenter));
                return;
            case 8:
                CryptoBalanceView cryptoBalanceView = (CryptoBalanceView) this.target;
                int defaultInt = CryptoBalanceView.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(cryptoBalanceView, "this$0");
                // A null listener skips the dialog entirely and throws
                // UninitializedPropertyAccessException("controllerListener").
                BalanceViewListener controllerListener = cryptoBalanceView.listener;
                if (controllerListener != null) {
                    // The shared widget config is read and null-checked three times, once each for
                    // heading, tooltip and restricted-action button text, and each value goes
                    // through String.valueOf before reaching showInfoDialog.
                    TradingWidgetModel tradingWidgetModel = AppConfig.tradeWidgetConfigsModel;
                    if (tradingWidgetModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tradeWidgetConfigsModel");
                        throw null;
                    }
                    String valueOf = String.valueOf(tradingWidgetModel.getBalanceHeadingText());
                    TradingWidgetModel tradingWidgetModel2 = AppConfig.tradeWidgetConfigsModel;
                    if (tradingWidgetModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tradeWidgetConfigsModel");
                        throw null;
                    }
                    String valueOf2 = String.valueOf(tradingWidgetModel2.getBalanceTooltip());
                    TradingWidgetModel tradingWidgetModel3 = AppConfig.tradeWidgetConfigsModel;
                    if (tradingWidgetModel3 != null) {
                        controllerListener.showInfoDialog(valueOf, valueOf2, String.valueOf(tradingWidgetModel3.getActionRestrictedButtonText()));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("tradeWidgetConfigsModel");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("controllerListener");
                throw null;
            case 9:
                CryptoSellView cryptoSellView = (CryptoSellView) this.target;
                Intrinsics.checkNotNullParameter(cryptoSellView, "this$0");
                // Branches 9, 10 and 11 forward the primary action; only branch 10 checks its
                // listener first, the other two call theirs directly.
                cryptoSellView.controllerViewObserver.onPrimaryActionClicked();
                return;
            case 10:
                CryptoTradeDashboardView cryptoTradeDashboardView = (CryptoTradeDashboardView) this.target;
                int defaultFlag = CryptoTradeDashboardView.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(cryptoTradeDashboardView, "this$0");
                DashboardViewListener dashboardViewListener = cryptoTradeDashboardView.viewListener;
                // An unset dashboard listener throws
                // UninitializedPropertyAccessException("controllerListener").
                if (dashboardViewListener != null) {
                    dashboardViewListener.onPrimaryActionClicked();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("controllerListener");
                    throw null;
                }
            case 11:
                CryptoTransactionDetailBinding cryptoTransactionDetailBinding = (CryptoTransactionDetailBinding) this.target;
                DateTimeFormatter dateTimeFormatter = CryptoTransactionDetailBinding.DATE_FORMATTER;
                Intrinsics.checkNotNullParameter(cryptoTransactionDetailBinding, "this$0");
                cryptoTransactionDetailBinding.listener.onPrimaryActionClicked();
                return;
            case 12:
                ScanQRActivity scanQRActivity = (ScanQRActivity) this.target;
                int scanState = ScanQRActivity.j;
                int seed = ServiceLocator.getSeed();
                // The activity is null-checked with a label obtained from ServiceLocator.resolve,
                // then O0() is called on it.
                Intrinsics.checkNotNullParameter(scanQRActivity, ServiceLocator.resolve(1989, seed * 5 % seed != 0 ? SecurityHelper.decodeString(22, "''6(+5-(+1186") : "1..;mz"));
                scanQRActivity.O0();
                return;
            case 13:
                // The target must be the material ClearTextEndIconDelegate; its editText field is
                // read by name through LibraryAccess.
                Object clearTextDelegate = type("com.google.android.material.textfield.ClearTextEndIconDelegate").cast(this.target);
                EditText editText = (EditText) field(clearTextDelegate, "editText");
                // With no edit text bound, the click does nothing and refreshIconState() is not called. Otherwise
                // the text is cleared before refreshIconState() runs.
                if (editText != null) {
                    // A null Editable means nothing is cleared, yet refreshIconState() still runs.
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    invoke(clearTextDelegate, "refreshIconState");
                    return;
                }
                return;
            case 14:
                Object passwordToggleDelegate = type("com.google.android.material.textfield.PasswordToggleEndIconDelegate").cast(this.target);
                TextView textView = (EditText) field(passwordToggleDelegate, "editText");
                if (textView != null) {
                    // The cursor position is saved before the toggle; getSelectionEnd() returns -1
                    // when there is no selection, and then nothing is restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = (EditText) field(passwordToggleDelegate, "editText");
                    // Masked means the field currently uses a PasswordTransformationMethod: the
                    // transformation is then removed to reveal the text, otherwise the password
                    // mask is applied. Example: a hidden field with the cursor at 4 becomes
                    // visible with the cursor set back to 4.
                    if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        masked = 1;
                    }
                    if (masked != 0) {
                        ((EditText) field(passwordToggleDelegate, "editText")).setTransformationMethod(null);
                    } else {
                        ((EditText) field(passwordToggleDelegate, "editText")).setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Putting the saved end back keeps the cursor where it was after the
                    // transformation change.
                    if (selectionEnd >= 0) {
                        ((EditText) field(passwordToggleDelegate, "editText")).setSelection(selectionEnd);
                    }
                    // The end icon is refreshed after the field changes, so it matches the new
                    // masked or visible state.
                    invoke(passwordToggleDelegate, "refreshIconState");
                    return;
                }
                return;
            case 15:
                // Branch 15 hands the clicked view to the geofence activity's static search
                // handler.
                PulsateDebugGeofenceActivity.onSearchButtonClick((PulsateDebugGeofenceActivity) this.target, view);
                return;
            default:
                // The default catches 16 and any unexpected code, so a wrong code paired with
                // another target type fails in this cast.
                PulsateDebugGeofenceLogListFragment.onSuccessLogsClick((PulsateDebugGeofenceLogListFragment) this.target, view);
                return;
        }
    }


}
