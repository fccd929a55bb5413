/*
 * Routes LiveData-style emissions to screen-specific UI updates, with one observer class serving
 * many screens. The int type passed at construction picks a branch in onChanged. That branch casts
 * the stored target to its host (bill-pay disclosures, home page, crypto balance, buy,
 * registration, trade, trade confirm, trade dashboard, transaction detail, or account preferences)
 * and casts the emitted value to the matching type. A target or value that does not fit its type's
 * branch fails with a ClassCastException at the cast. A Boolean-driven branch also needs a
 * non-null value, because unboxing null throws.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.ui.dialogs.IconDrawableType;
import com.banking.core.ui.widgets.IconMessageView;
import text.StringUtils;
import com.banking.home.controllers.HomePageController;
import com.banking.nydig.R;
import com.banking.nydig.databinding.CryptoBuyBinding;
import com.banking.nydig.databinding.TransactionDetailLayoutBinding;
import com.banking.nydig.flow.base.controller.BaseController;
import com.banking.nydig.flow.buy.controller.CryptoBuyController;
import com.banking.nydig.flow.buy.view.CryptoBuyView;
import com.banking.nydig.flow.registration.controller.CryptoRegistrationController;
import com.banking.nydig.flow.trade.controller.CryptoTradeController;
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse;
import com.banking.nydig.flow.trade.models.TradingWidgetModel;
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController;
import com.banking.nydig.flow.transactiondetail.TransactionDetailItem;
import com.banking.nydig.flow.transactiondetail.controller.CryptoTransactionDetailController;
import com.banking.nydig.network.models.response.Address;
import com.banking.nydig.network.models.response.CryptoTransactionSide;
import com.banking.nydig.network.models.response.FeatureConfigsModel;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;
import com.banking.settings.accountpreferences.databinding.AccountPreferencesBinding;
import databinding.ActivityAccountPreferencesBinding;
import com.banking.settings.accountpreferences.views.NoAccountsView;

import java.util.ArrayList;
import java.util.Locale;

import app.amount.AmountValidation;
import app.bridge.util.AppUtils;
import app.common.AmountFormatter;
import app.common.AppConfig;
import balance.CryptoBalanceFragment;
import app.crypto.dashboard.CryptoTradeDashboardFragment;
import app.dialog.AlertDialogFragment;
import app.models.AccountsState;
import prefs.PreferenceKeys;
import app.settings.accounts.AccountActionState;
import app.transactiondetail.CryptoTransactionDetailView;
import compat.ColorUtils;

/**
 * One instance is created per observed stream, and it keeps both fields for its whole life.
 */
public final class MfaRouter implements Observer {
    /**
     * 0 through 8 each select a specific branch; any other value, negative ones included, falls
     * through to the account-preferences branch.
     */
    public final int type;
    /**
     * The host object the chosen branch casts to and updates; it must be the class that type's
     * branch expects.
     */
    public final Object target;

    /**
     * The type is not validated here; an unknown type only shows up as the account-preferences
     * branch running with the wrong target.
     */
    public MfaRouter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    // The type selects which screen's observer logic handles the emitted value
    @Override
    public final void onChanged(Object it) {
        // Type 0: a true value launches bill pay from the host's context and then finishes the
        // host; false leaves the screen as it is.
        if (this.type == 0) {
            BillPayDisclosuresFragment billPayDisclosuresFragment = (BillPayDisclosuresFragment) this.target;
            boolean shouldOpenBillPay = ((Boolean) it).booleanValue();
            if (shouldOpenBillPay) {
                Intent intent = new Intent(billPayDisclosuresFragment.getHostContext(), BillPayActivity.class);
                billPayDisclosuresFragment.startActivity(intent);
                billPayDisclosuresFragment.finishHost();
            }
        } else if (this.type == 1) {
            // Type 1: the home page controller does all the work for an accounts state.
            HomePageController.showAccountWidgetUtility((HomePageController) this.target, (AccountsState) it);
        } else if (this.type != 2) {
            if (this.type == 3) {
                CryptoBuyController cryptoBuyController = (CryptoBuyController) this.target;
                AmountValidation validation = (AmountValidation) it;
                // Each error case calls hideErrors first, reveals its own message, and disables
                // Continue; only the Valid case turns Continue back on, and a validation outside
                // these five cases changes nothing.
                if (validation instanceof AmountValidation.ExceedsLimit) {
                    cryptoBuyController.view.hideErrors();
                    CryptoBuyView buyView = cryptoBuyController.view;
                    CryptoBuyBinding buyBinding = buyView.binding;
                    // 0 is View.VISIBLE; in this method 8 is View.GONE and 4 is View.INVISIBLE.
                    buyBinding.balanceErrorText.setVisibility(0);
                    TextView balanceErrorText = buyBinding.balanceErrorText;
                    String amountExceedsBalanceErrorText = buyView.getWidgetModel().getAmountExceedsBalanceErrorText();
                    // A null config text becomes an empty string, so the view shows nothing rather
                    // than old text.
                    balanceErrorText.setText(amountExceedsBalanceErrorText != null ? amountExceedsBalanceErrorText : "");
                    cryptoBuyController.view.setContinueEnabled(false);
                } else if (validation instanceof AmountValidation.InsufficientFunds) {
                    cryptoBuyController.view.hideErrors();
                    CryptoBuyView buyView = cryptoBuyController.view;
                    CryptoBuyBinding buyBinding = buyView.binding;
                    buyBinding.insufficientFundsMessage.setVisibility(0);
                    IconMessageView messageView = buyBinding.insufficientFundsMessage;
                    // Text comes from the static trade widget config; if it is null the message
                    // keeps whatever text it already had, though the icon and error background are
                    // still applied.
                    TradingWidgetModel tradeWidgetConfigs = AppConfig.tradeWidgetConfigsModel;
                    String insufficientFundsErrorText = tradeWidgetConfigs.getInsufficientFundsErrorText();
                    messageView.binding.icon.setBackgroundResource(R.drawable.error_icon);
                    if (insufficientFundsErrorText != null) {
                        messageView.binding.message.setText(insufficientFundsErrorText);
                    }
                    messageView.binding.card.setCardBackgroundColor(ColorUtils.getColor(messageView.getContext(),
                            R.color.error_icon_message_view_background));
                    cryptoBuyController.view.setContinueEnabled(false);
                } else if (validation instanceof AmountValidation.AboveMaximum) {
                    cryptoBuyController.view.hideErrors();
                    CryptoBuyView buyView = cryptoBuyController.view;
                    CryptoBuyBinding buyBinding = buyView.binding;
                    buyBinding.maximumErrorText.setVisibility(0);
                    TextView maximumErrorText = buyBinding.maximumErrorText;
                    Context context = buyView.context;
                    FeatureConfigsModel featureConfigs = AppConfig.featureConfigsModel;
                    // The maximum buy limit from the feature config is formatted by
                    // AmountFormatter and put into the maximum-error string resource.
                    maximumErrorText.setText(context.getString(R.string.maximum_error_text,
                            AmountFormatter.format(featureConfigs.getMaxBuyLimit())));
                    cryptoBuyController.view.setContinueEnabled(false);
                } else if (validation instanceof AmountValidation.BelowMinimum) {
                    cryptoBuyController.view.hideErrors();
                    CryptoBuyView buyView = cryptoBuyController.view;
                    CryptoBuyBinding buyBinding = buyView.binding;
                    buyBinding.minimumErrorText.setVisibility(0);
                    TextView minimumErrorText = buyBinding.minimumErrorText;
                    Context context = buyView.context;
                    FeatureConfigsModel featureConfigs = AppConfig.featureConfigsModel;
                    // Same pattern as the maximum case, using the minimum buy limit and the
                    // minimum-error string.
                    minimumErrorText.setText(context.getString(R.string.minimum_error_text,
                            AmountFormatter.format(featureConfigs.getMinBuyLimit())));
                    cryptoBuyController.view.setContinueEnabled(false);
                } else if (validation instanceof AmountValidation.Valid) {
                    cryptoBuyController.view.hideErrors();
                    cryptoBuyController.view.setContinueEnabled(true);
                }
            } else if (this.type != 4) {
                if (this.type == 5) {
                    // Type 5: the trade controller handles the widget config response itself.
                    CryptoTradeController.handleConfigsResponse((CryptoTradeController) this.target, (TradeWidgetConfigsResponse) it);
                } else if (this.type != 6) {
                    // Type 7 is handled by the else that drives the dashboard's loading indicator.
                    if (this.type != 7) {
                        // Type 8 goes to the transaction-detail else; every remaining type reaches
                        // the account-preferences code right below.
                        if (this.type != 8) {
                            AccountPreferencesController accountPreferencesController = (AccountPreferencesController) this.target;
                            AccountActionState accountActionState = (AccountActionState) it;
                            // A null state is ignored and leaves both views unchanged.
                            if (accountActionState != null) {
                                // Hide action: the no-accounts panel replaces the preferences
                                // list, and the state's label (or the default no-accounts string)
                                // becomes both its content description and its title.
                                if (accountActionState.isHideAction) {
                                    ActivityAccountPreferencesBinding accountPreferencesBinding = accountPreferencesController.activityBinding;
                                    NoAccountsView noAccountsView = accountPreferencesBinding.noAccountsView;
                                    View view = noAccountsView.binding.root;
                                    Resources resources = noAccountsView.getResources();
                                    int default_no_accounts = com.banking.settings.R.string.account_preferences_default_no_accounts;
                                    String string = resources.getString(default_no_accounts);
                                    view.setContentDescription(accountActionState.getLabelOrDefault(string));
                                    TextView textView = noAccountsView.binding.title;
                                    String noAccountsLabel = noAccountsView.getResources().getString(default_no_accounts);
                                    textView.setText(accountActionState.getLabelOrDefault(noAccountsLabel));
                                    String default_no_accounts_summary = noAccountsView.getResources().getString(com.banking.settings.R.string.account_preferences_default_no_accounts_summary);
                                    TextView summaryView = noAccountsView.binding.summary;
                                    String description = accountActionState.description;
                                    // A null or blank description falls back to the default
                                    // summary resource.
                                    summaryView.setText((description == null || StringUtils.isBlank(description)) ? default_no_accounts_summary : accountActionState.description);
                                    accountPreferencesController.activityBinding.noAccountsView.setVisibility(0);
                                    View preferencesView = accountPreferencesController.activityBinding.accountPreferencesView;
                                    preferencesView.setClickable(false);
                                    // INVISIBLE keeps the list's layout space while hiding it, and
                                    // clickable is turned off.
                                    preferencesView.setVisibility(4);
                                } else {
                                    // Any other action hides the no-accounts panel and shows a
                                    // dialog instead.
                                    accountPreferencesController.activityBinding.noAccountsView.setVisibility(8);
                                    // The tag lookup stops a second dialog from stacking when a
                                    // new state arrives while one is still showing.
                                    if (accountPreferencesController.getSupportFragmentManager().findFragmentByTag("RoundedCornerDialog") == null) {
                                        // The alert icon is used only for update actions; other
                                        // actions pass no icon.
                                        IconDrawableType hazardIcon = accountActionState.isUpdateAction ? IconDrawableType.ALERT_ICON : null;
                                        // Show actions use the not-primary strings, and all other
                                        // actions use the error strings; a label on the state
                                        // overrides the primary text.
                                        String primaryText = accountActionState.getLabelOrDefault(accountPreferencesController.getResources().getString(accountActionState.isShowAction ? com.banking.settings.R.string.default_not_primary_text : com.banking.settings.R.string.default_error_text));
                                        String staticText = accountPreferencesController.getResources().getString(accountActionState.isShowAction ? com.banking.settings.R.string.default_not_primary_summary : com.banking.settings.R.string.default_error_summary);
                                        String description = accountActionState.description;
                                        String primarySummary = (description == null || StringUtils.isBlank(description)) ? staticText : accountActionState.description;
                                        // Subtext defaults to empty and is filled only for show
                                        // actions; a non-blank hint replaces it in either case.
                                        String primarySubtext = "";
                                        if (accountActionState.isShowAction) {
                                            primarySubtext = accountPreferencesController.getResources().getString(com.banking.settings.R.string.default_not_primary_subtext);
                                        }
                                        String hint = accountActionState.hint;
                                        // The dialog is shown under the same tag that the check
                                        // above looks for, with the OK string as its button text.
                                        AlertDialogFragment.Companion.newInstance(1, accountPreferencesController, hazardIcon, null, null, primaryText, primarySummary,
                                                (hint == null || StringUtils.isBlank(hint)) ? primarySubtext : accountActionState.hint,
                                                accountPreferencesController.getResources().getString(com.banking.settings.R.string.core_dialog_ok), null, null, null)
                                                .show(accountPreferencesController.getSupportFragmentManager(), "RoundedCornerDialog");
                                    }
                                }
                            }
                        } else {
                            // Type 8: a null item is ignored; otherwise the whole receipt layout
                            // is filled from the item.
                            CryptoTransactionDetailController cryptoTransactionDetailController = (CryptoTransactionDetailController) this.target;
                            TransactionDetailItem item = (TransactionDetailItem) it;
                            if (item != null) {
                                ui.CryptoTransactionDetailBinding detailView = cryptoTransactionDetailController.view;
                                BaseBundle extras = cryptoTransactionDetailController.getIntent().getExtras();
                                // The void flag comes from intent extras and is false when there
                                // are no extras or no such key.
                                boolean isVoid = extras != null ? extras.getBoolean("TRANSACTION_IS_VOID", false) : false;
                                TransactionDetailLayoutBinding detailLayout = detailView.detailLayout;
                                int voidBadgeVisibility = 8;
                                // Completed transactions lose the toolbar's navigation icon and
                                // show the receipt section; pending ones hide it.
                                if (item.isCompleted()) {
                                    detailLayout.toolbarLayout.toolbar.setNavigationIcon(null);
                                }
                                detailView.detailLayout.receiptSection.setVisibility(item.isCompleted() ? 0 : 8);
                                TextView titleText = detailView.detailLayout.titleText;
                                String title;
                                // Title choice: not completed gives the generic details string;
                                // completed BUY or SELL gives the configured confirmation text, or
                                // an empty string if it is null; a completed transaction with any
                                // other side also gets the generic string.
                                if (!item.isCompleted()) {
                                    title = Utils.getStringForId(R.string.transaction_details);
                                } else if (item.getSide() == CryptoTransactionSide.BUY) {
                                    TradingWidgetModel tradeWidgetConfigs = AppConfig.tradeWidgetConfigsModel;
                                    title = tradeWidgetConfigs.getBuyConfirmationText();
                                    if (title == null) {
                                        title = "";
                                    }
                                } else if (item.getSide() != CryptoTransactionSide.SELL) {
                                    title = Utils.getStringForId(R.string.transaction_details);
                                } else {
                                    TradingWidgetModel tradeWidgetConfigs = AppConfig.tradeWidgetConfigsModel;
                                    title = tradeWidgetConfigs.getSellConfirmationText();
                                    if (title == null) {
                                        title = "";
                                    }
                                }
                                titleText.setText(title);
                                TextView holderDetails = detailLayout.details.holderDetails;
                                // Holder block lines are the name, the address as multiple lines
                                // (null when there is no address), and the phone number.
                                String[] holderLines = new String[3];
                                holderLines[0] = item.getAccountHolderName();
                                Address address = item.getAccountHolderAddress();
                                holderLines[1] = address != null ? address.asMultilineString(false) : null;
                                holderLines[2] = item.getAccountHolderPhoneNumber();
                                // Only non-empty lines are shown
                                ArrayList<String> nonEmptyLines = new ArrayList<>();
                                for (Object line : java.util.Arrays.asList(holderLines)) {
                                    String text = (String) line;
                                    if (text != null && text.length() != 0) {
                                        nonEmptyLines.add(text);
                                    }
                                }
                                // Lines are joined with the platform line separator, with no
                                // prefix or suffix and no limit (-1). A name "N" with no address
                                // and phone "P" gives "N", a line break, and then "P".
                                String separator = System.lineSeparator();
                                holderDetails.setText(kotlin.collections.CollectionsKt.joinToString(nonEmptyLines, separator, "", "", -1, "...", null));
                                detailLayout.details.bitcoinAmountLabel.setText(Utils.getStringForId(R.string.transaction_bitcoin_amount));
                                // The quantity is formatted by AppUtils.formatDouble, while price,
                                // fee and total below go through formatCurrency2 on their string
                                // form.
                                detailLayout.details.bitcoinAmountValue.setText(AppUtils.formatDouble(item.getQuantity()));
                                // SELL gets the sale-proceeds label and BUY the purchase-cost
                                // label; any other side leaves it empty, and the next line follows
                                // the same rule.
                                detailLayout.details.proceedsLabel.setText(item.getSide() == CryptoTransactionSide.SELL ? Utils.getStringForId(R.string.transaction_sale_proceeds) : item.getSide() == CryptoTransactionSide.BUY ? Utils.getStringForId(R.string.transaction_purchase_cost) : "");
                                detailLayout.details.saleOrPurchaseLabel.setText(item.getSide() == CryptoTransactionSide.SELL ? Utils.getStringForId(R.string.transaction_bitcoin_sale) : item.getSide() == CryptoTransactionSide.BUY ? Utils.getStringForId(R.string.transaction_bitcoin_purchase) : "");
                                detailLayout.details.priceValue.setText(AppUtils.formatCurrency2(String.valueOf(item.getUnitPrice())));
                                String formatCurrency2 = AppUtils.formatCurrency2(String.valueOf(item.getFee()));
                                double subtotal = item.getSubtotal();
                                // NaN raises IllegalArgumentException here, which stops the rest
                                // of the receipt from being filled.
                                if (Double.isNaN(subtotal)) {
                                    throw new IllegalArgumentException("Cannot round NaN value.");
                                }
                                // Rounded to the nearest int, clamped to the int range
                                int roundedSubtotal = subtotal > Integer.MAX_VALUE ? Integer.MAX_VALUE
                                        : subtotal < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(subtotal);
                                // For example, a subtotal of 12.5 rounds to 13 and 3.0E9 clamps to
                                // Integer.MAX_VALUE; the formatted fee and the rounded subtotal
                                // fill the fee-format string.
                                detailLayout.details.feeValue.setText(Utils.getFormattedString(R.string.transaction_fee_format, formatCurrency2, String.valueOf(roundedSubtotal)));
                                // Date and time are formatted from the same transaction date and
                                // joined by a comma plus a line break, so the time sits on the
                                // second line.
                                detailLayout.details.dateValue.setText(kotlin.collections.CollectionsKt.joinToString(java.util.Arrays.asList(new String[]{CryptoTransactionDetailView.dateFormat.format(item.getTransactionDate()),
                                        CryptoTransactionDetailView.timeFormat.format(item.getTransactionDate())}), new StringBuilder().append(',').append(System.lineSeparator()).toString(), "", "", -1, "...", null));
                                // The transaction-id view is given the item's checking account
                                // number.
                                detailLayout.details.txId.setText(item.getCheckingAccountNumber());
                                // The tax value, formatted by AmountFormatter, fills the
                                // rate-format string.
                                String format = AmountFormatter.format(String.valueOf(item.getTax()));
                                detailLayout.details.rateValue.setText(Utils.getFormattedString(R.string.transaction_rate_format, format));
                                TextView receiptIdView = detailLayout.details.receiptIdValue;
                                String receiptId = item.getTransactionReceiptId();
                                // Locale.ROOT keeps the upper-casing independent of the device
                                // language; the receipt id must be non-null here.
                                String upperCase = receiptId.toUpperCase(Locale.ROOT);
                                receiptIdView.setText(upperCase);
                                // Only SELL gets the net-proceeds label; BUY and any other side
                                // get the total-cost label.
                                detailLayout.details.totalLabel.setText(item.getSide() == CryptoTransactionSide.SELL ? Utils.getStringForId(R.string.transaction_net_proceeds) : Utils.getStringForId(R.string.transaction_total_cost));
                                detailLayout.details.totalValue.setText(AppUtils.formatCurrency2(String.valueOf(item.getTotal())));
                                // Both dividers follow the same completed-only rule as the receipt
                                // section.
                                detailView.detailLayout.dividerTop.setVisibility(item.isCompleted() ? 0 : 8);
                                detailView.detailLayout.dividerBottom.setVisibility(item.isCompleted() ? 0 : 8);
                                TextView voidBadgeView = detailView.detailLayout.details.voidBadge;
                                // The void badge stays GONE unless the intent flag was true.
                                if (isVoid) {
                                    voidBadgeVisibility = 0;
                                }
                                voidBadgeView.setVisibility(voidBadgeVisibility);
                            }
                        }
                    } else {
                        // Type 7: true calls showLoading and false calls hideLoading on the host
                        // activity, but only when that activity is a CryptoTradeController;
                        // otherwise nothing happens.
                        Fragment fragment = (CryptoTradeDashboardFragment) this.target;
                        boolean isLoading = ((Boolean) it).booleanValue();
                        if (isLoading) {
                            FragmentActivity activity = fragment.getActivity();
                            CryptoTradeController tradeController = activity instanceof CryptoTradeController ? (CryptoTradeController) activity : null;
                            if (tradeController != null) {
                                tradeController.showLoading();
                            }
                        } else {
                            FragmentActivity activity = fragment.getActivity();
                            CryptoTradeController tradeController = activity instanceof CryptoTradeController ? (CryptoTradeController) activity : null;
                            if (tradeController != null) {
                                tradeController.hideLoading();
                            }
                        }
                    }
                } else {
                    // Type 6: only true calls showError; false does not clear an error already
                    // shown.
                    BaseController confirmController = (CryptoTradeConfirmController) this.target;
                    boolean isError = ((Boolean) it).booleanValue();
                    if (isError) {
                        confirmController.showError();
                    }
                }
            } else {
                // Type 4: true swaps the content for the loading layout and starts its progress
                // view; false makes no change here.
                CryptoRegistrationController registrationController = (CryptoRegistrationController) this.target;
                boolean isShowing = ((Boolean) it).booleanValue();
                if (isShowing) {
                    registrationController.activityBinding.loadingLayout.root.setVisibility(0);
                    registrationController.activityBinding.contentContainer.setVisibility(8);
                    registrationController.activityBinding.loadingLayout.progressView.start();
                }
            }
        } else {
            // Type 2: true calls showError on the host activity when it is a BaseController;
            // false, or any other kind of activity, does nothing.
            Fragment fragment = (CryptoBalanceFragment) this.target;
            boolean isError = ((Boolean) it).booleanValue();
            if (isError) {
                FragmentActivity activity = fragment.getActivity();
                BaseController controller = activity instanceof BaseController ? (BaseController) activity : null;
                if (controller != null) {
                    controller.showError();
                }
            }
        }
    }
}
