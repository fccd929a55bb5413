/*
 * One LiveData Observer class that serves several unrelated screens. The int passed to the
 * constructor picks which branch of onChanged runs. Each branch casts the stored target and the
 * emitted value to the types that screen uses, then updates that screen's UI. Covered are bill pay
 * accept errors, home errors, crypto registration eligibility, sell and trade progress, trade
 * quote confirmation, account preferences, and transaction titles. Nothing follows the switch, so
 * break and return both simply end the call.
 */
package app.listeners;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.ui.dialogs.IconDrawableType;
import com.banking.home.controllers.HomePageController;
import com.banking.nydig.flow.registration.controller.CryptoRegistrationController;
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel;
import com.banking.nydig.flow.registration.models.UserEligibilityResponse;
import com.banking.nydig.flow.sell.controller.CryptoSellController;
import com.banking.nydig.flow.sell.view.CryptoSellView;
import com.banking.nydig.flow.trade.controller.CryptoTradeController;
import com.banking.nydig.flow.trade.models.TradingWidgetModel;
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController;
import com.banking.nydig.flow.tradeconfirm.view.CryptoTradeConfirmView;
import com.banking.nydig.network.models.RoundedCornerDialogContents;
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel;
import com.banking.nydig.network.models.response.FeatureConfigsModel;
import com.banking.nydig.network.models.response.InitialTransactionRequested;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;
import com.chuckerteam.chucker.internal.ui.transaction.TransactionActivity;

import app.bridge.util.AppUtils;
import app.common.AppConfig;
import app.common.DialogFactory;
import app.settings.accounts.AccountPreferencesState;
import chuckerbinding.TransactionBinding;
import compat.ColorResolver;
import quotes.PreferenceKeys;
import settingsbinding.AccountPreferencesBinding;
import tradebinding.TradeConfirmBinding;

public final class ObserverDispatcher implements Observer {
    /**
     * Chooses the branch in onChanged: 0 to 6 each map to one screen type, and any other value
     * falls to the default TransactionActivity branch.
     */
    public final int kind;
    /**
     * Cast per call to the type the chosen kind expects; a kind paired with a target of another
     * type throws ClassCastException.
     */
    public final Object target;

    public ObserverDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        // Fallback text for null config strings in the registration dialog, and later reassigned
        // to the price heading in kind 5.
        String emptyText = "";
        switch (kind) {
            // Bill pay accept error: the value is unboxed, so it must be a non-null Boolean. False
            // does nothing.
            case 0:
                {
                    BillPayDisclosuresFragment target = (BillPayDisclosuresFragment) this.target;
                    Boolean show = (Boolean) value;
                    int i = BillPayDisclosuresFragment.DEFAULT_FLAG;
                    if (show) {
                        // Dialog 102 is removed before dialog 103 is shown, so only the error
                        // dialog remains on screen.
                        target.removeDialogSafe(102);
                        String title = Utils.getStringResource(R.string.AlertTitle_BackendServerError);
                        String message = Utils.getStringResource(R.string.bill_pay_accept_disclosure_error_message);
                        // The dialog is built with the fragment's activity, so this needs the
                        // fragment to still be attached.
                        DialogFactory.getInstance().createDialog(103, title, message, -1, -1, false, -1, target.getActivity()).show();
                        break;
                    }
                    return;
                }
            case 1:
                // Home screen errors are forwarded unchanged to the controller's static handler.
                HomePageController.showErrorResponse((HomePageController) this.target, (ErrorResponse) value);
                return;
            case 2:
                {
                    // Crypto registration eligibility. NotInitialized and any subtype not listed
                    // below leave the screen unchanged.
                    CryptoRegistrationController target = (CryptoRegistrationController) this.target;
                    UserEligibilityResponse pageEpicType = (UserEligibilityResponse) value;
                    int pageEpic = CryptoRegistrationController.DEFAULT_VALUE;
                    if (!(pageEpicType instanceof UserEligibilityResponse.NotInitialized)) {
                        if (pageEpicType instanceof UserEligibilityResponse.ServerError) {
                            target.showServerError();
                            break;
                        } else if (pageEpicType instanceof UserEligibilityResponse.UserIsEligible) {
                            target.onUserEligible();
                            break;
                        } else if (pageEpicType instanceof UserEligibilityResponse.UserIsNotEligible) {
                            // A user who is not eligible gets an alert dialog whose message is the
                            // configured disallowed-state text. A null config text yields an empty
                            // message instead of failing.
                            String title = target.getString(com.banking.nydig.R.string.nydig_unable_to_trade_bitcoin_title);
                            RegistrationWidgetModel regModel = AppConfig.regWidgetConfigsModel;
                            String disallowedStateText = regModel.getDisallowedStateText();
                            String message = disallowedStateText == null ? emptyText : disallowedStateText;
                            String okText = target.getString(com.banking.nydig.R.string.nydig_dialog_ok);
                            RoundedCornerDialogContents roundedCornerDialogContents = new RoundedCornerDialogContents((Integer) Integer.valueOf(3000), (IconDrawableType) IconDrawableType.ALERT_ICON, (Integer) null, (Integer) null, title, message, okText, (String) null, (style.DialogStyle) null);
                            target.showRoundedCornerDialog(roundedCornerDialogContents);
                            break;
                        }
                    }
                    return;
                }
            case 3:
                {
                    // Sell screen progress overlay: true makes the included progress root VISIBLE
                    // (0) and false makes it GONE (8). A null value throws on unboxing.
                    CryptoSellController pagerTab = (CryptoSellController) this.target;
                    Boolean newState = (Boolean) value;
                    int selectedInt = CryptoSellController.DEFAULT_INDEX;
                    CryptoSellView sellView = pagerTab.view;
                    if (newState) {
                        sellView.binding.progressInclude.root.setVisibility(0);
                        break;
                    } else {
                        sellView.binding.progressInclude.root.setVisibility(8);
                        break;
                    }
                }
            case 4:
                {
                    // Trade screen speedbump. It needs a true value, and the intent extra
                    // "should-show-speedbump" must be true; the extra counts as true when absent.
                    CryptoTradeController pagerTab2 = (CryptoTradeController) this.target;
                    Boolean newState2 = (Boolean) value;
                    int selectedInt2 = CryptoTradeController.DEFAULT_VALUE;
                    if (newState2 && pagerTab2.getIntent().getBooleanExtra("should-show-speedbump", true)) {
                        FeatureConfigsModel featureConfigsModel = AppConfig.featureConfigsModel;
                        // Both the feature flag and a non-null modal title and text are needed; if
                        // any one is missing, no dialog is shown.
                        if (featureConfigsModel.isNydigSpeedbumpEnabled()) {
                            TradingWidgetModel tradeWidgetConfigsModel = AppConfig.tradeWidgetConfigsModel;
                            if (!(tradeWidgetConfigsModel.getNydigModalTitle() == null || tradeWidgetConfigsModel.getNydigModalText() == null)) {
                                // Null continue or cancel texts from the config fall back to the
                                // crypto_continue and crypto_cancel string resources.
                                RoundedCornerDialogContents roundedCornerDialogContents2 = new RoundedCornerDialogContents((Integer) Integer.valueOf(12367), (IconDrawableType) null, (Integer) Integer.valueOf(com.banking.nydig.R.drawable.ic_bitcoin), (Integer) Integer.valueOf(com.banking.nydig.R.dimen.speedbump_icon_size), tradeWidgetConfigsModel.getNydigModalTitle(), tradeWidgetConfigsModel.getNydigModalText(), tradeWidgetConfigsModel.getContinueButtonText() == null ? pagerTab2.getString(com.banking.nydig.R.string.crypto_continue) : tradeWidgetConfigsModel.getContinueButtonText(), tradeWidgetConfigsModel.getCancelButtonText() == null ? pagerTab2.getString(com.banking.nydig.R.string.crypto_cancel) : tradeWidgetConfigsModel.getCancelButtonText(), (style.DialogStyle) null);
                                pagerTab2.showRoundedCornerDialog(roundedCornerDialogContents2);
                                break;
                            }
                        }
                    }
                    return;
                }
            case 5:
                {
                    // Trade confirmation quote: a null model is ignored. Otherwise the review
                    // screen is filled from the pending transaction and the stored transaction
                    // request.
                    CryptoTradeConfirmController pagerTab3 = (CryptoTradeConfirmController) this.target;
                    CryptoTransactionPendingModel priceModel = (CryptoTransactionPendingModel) value;
                    int pageNum = CryptoTradeConfirmController.DEFAULT_VALUE;
                    if (priceModel != null) {
                        CryptoTradeConfirmView cryptoTradeConfirmView = pagerTab3.view;
                        InitialTransactionRequested initialTransactionRequested = pagerTab3.transactionRequested;
                        String checkingAccountName = initialTransactionRequested.getCheckingAccountName();
                        TradeConfirmBinding binding = cryptoTradeConfirmView.binding;
                        binding.quoteProgressBar.setBackgroundColor(ColorResolver.getColor(cryptoTradeConfirmView.context, com.banking.nydig.R.color.indicator_bar_background));
                        // Quantity goes through formatDouble, while the price and both totals
                        // below become strings and go through formatCurrency.
                        binding.quantityText.setText(AppUtils.formatDouble(priceModel.getQuantity()));
                        binding.checkingAccountText.setText(checkingAccountName);
                        TextView tvPriceText = binding.priceHeadingText;
                        TradingWidgetModel tradeWidgetConfigsModel2 = AppConfig.tradeWidgetConfigsModel;
                        String priceHeadingText = tradeWidgetConfigsModel2.getPriceHeadingText();
                        // Reuses emptyText, so a null configured heading leaves the heading blank.
                        if (priceHeadingText != null) {
                            emptyText = priceHeadingText;
                        }
                        tvPriceText.setText(emptyText);
                        binding.priceText.setText(AppUtils.formatCurrency(String.valueOf(priceModel.getPrice())));
                        binding.totalBeforeFeeText.setText(AppUtils.formatCurrency(String.valueOf(priceModel.getTotalBeforeFee())));
                        // The fee comes from the receipt nested in the model, so a model without a
                        // receipt throws here.
                        binding.feeText.setText(AppUtils.formatCurrency(String.valueOf(priceModel.getReceipt().getFee())));
                        binding.totalAfterFeeText.setText(AppUtils.formatCurrency(String.valueOf(priceModel.getTotalAfterFee())));
                        TextView textView = binding.quoteValidText;
                        int quoteValidRes = com.banking.nydig.R.string.review_trade_this_quote_is_valid;
                        Object[] objArr = new Object[2];
                        TradingWidgetModel tradeWidgetConfigsModel3 = AppConfig.tradeWidgetConfigsModel;
                        objArr[0] = tradeWidgetConfigsModel3.getQuoteProgressBarARIALabelText();
                        // The second format argument is the time-to-live as a string. The same
                        // value becomes the progress bar's max below, so for a 30 the text shows
                        // 30 and the bar runs 0 to 30.
                        objArr[1] = String.valueOf(priceModel.getTimeToLive());
                        textView.setText(Utils.getFormattedString(quoteValidRes, objArr));
                        binding.quoteProgressBar.setMax(priceModel.getTimeToLive());
                        // Shows the pending-trade view and hides the error view, so only one of
                        // the two is visible once a quote arrives.
                        binding.pendingTradeView.play();
                        binding.pendingTradeView.setVisibility(0);
                        binding.errorContentView.stop();
                        binding.errorContentView.setVisibility(8);
                        // Built with the quote's time-to-live and the controller; the instance is
                        // not kept in this method.
                        new PreferenceKeys(priceModel.getTimeToLive(), pagerTab3);
                    }
                    return;
                }
            case 6:
                {
                    // Account preferences: the same resource string becomes both the toolbar title
                    // and its content description.
                    AccountPreferencesController pagerTab4 = (AccountPreferencesController) this.target;
                    AccountPreferencesState prefs = (AccountPreferencesState) value;
                    int tab = AccountPreferencesController.NO_RESULT;
                    String title2 = pagerTab4.getResources().getString(com.banking.settings.R.string.account_preferences_activity_title);
                    AccountPreferencesBinding binding = AccountPreferencesBinding.of(pagerTab4.activityBinding);
                    binding.toolbar.title.setText(title2);
                    AccountPreferencesBinding binding2 = AccountPreferencesBinding.of(pagerTab4.activityBinding);
                    binding2.toolbar.title.setContentDescription(title2);
                    AccountPreferencesBinding binding3 = AccountPreferencesBinding.of(pagerTab4.activityBinding);
                    // Hands the whole state to the content binding rather than setting individual
                    // views.
                    binding3.content.preferences = prefs;
                    return;
                }
            default:
                {
                    // Every kind outside 0 to 6 lands here and sets the activity title from the
                    // emitted string.
                    TransactionActivity pagerTab5 = (TransactionActivity) this.target;
                    String newTitle = (String) value;
                    pagerTab5.setTitle(newTitle);
                    return;
                }
        }
    }
}
