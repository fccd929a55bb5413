/*
 * Passes LiveData values to one of six UI handlers, picked by the integer given at construction,
 * each casting the stored target and the value to what it needs. Codes 0 to 4 show an accounts
 * message on the home page, build the buy screen's labels, limits and click handlers once loading
 * finishes, map a sell amount validation onto the error text and next button, switch a trade
 * controller's loading dialog, and swap a transactions list with its empty view. Any other code
 * shows or dismisses a tagged loading dialog on the account preferences screen. The caller must
 * pair each code with matching target and value classes. Unset view, config or adapter fields make
 * a branch throw an uninitialized-property exception.
 */
package app.ui.callbacks;

import app.amount.AmountValidation;

import app.common.AmountFormatter;
import app.common.AppConfig;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;

import com.banking.nydig.databinding.CryptoBuyBinding;
import com.banking.nydig.databinding.ActivityCryptoSellBinding;
import app.crypto.databinding.TransactionsBinding;

import com.banking.accounts.models.AccountsMessageModel;
import com.banking.accounts.ui.AccountsWidget;
import com.banking.core.ui.widgets.Button;
import com.banking.home.controllers.HomePageController;
import com.banking.nydig.flow.base.controller.BaseController;
import com.banking.nydig.flow.buy.controller.CryptoBuyController;
import com.banking.nydig.flow.buy.view.CryptoBuyView;
import com.banking.nydig.flow.sell.controller.CryptoSellController;
import com.banking.nydig.flow.sell.view.CryptoSellView;
import com.banking.nydig.flow.trade.controller.CryptoTradeController;
import com.banking.nydig.network.models.response.CryptoTransactionSummaryModel;
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel;
import com.banking.nydig.network.models.response.FeatureConfigsModel;
import com.banking.settings.R;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;

import disclosure.DisclosureHelper;

import app.listeners.ClickDispatcher;
import app.listeners.ViewActionClickListener;
import app.listeners.ViewClickDispatcher;

import kotlin.jvm.internal.Intrinsics;

import app.banking.transactions.TransactionsFragment;

import java.util.Collection;
import java.util.List;

// The type selects which target and payload this observer handles.
public final class ViewObserver implements Observer {
    /**
     * Codes 0 to 4 pick a fixed branch; any other value, negatives included, goes to the account
     * preferences loading-dialog branch.
     */
    public final int type;
    /**
     * Must be an instance of the class the chosen branch casts to, for example
     * TransactionsFragment for type 4.
     */
    public final Object target;

    public ViewObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * The value's class also depends on type: AccountsMessageModel for 0, Boolean for 1, 3 and the
     * default, AmountValidation for 2 and CryptoTransactionsResponseModel for 4.
     */
    @Override
    public final void onChanged(Object value) {
        // Empty fallback used when the configured buy heading or sell error text is null.
        String configText = "";
        switch (this.type) {
            case 0:
                HomePageController homePageController = (HomePageController) this.target;
                AccountsMessageModel accountsMessageModel = (AccountsMessageModel) value;
                int i = HomePageController.defaultFlag;
                Intrinsics.checkNotNullParameter(homePageController, "this$0");
                // A null message and a missing accounts widget are both ignored.
                if (accountsMessageModel != null) {
                    AccountsWidget accountsWidget = homePageController.accountsWidget;
                    if (accountsWidget != null) {
                        accountsWidget.showMessage(accountsMessageModel);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                CryptoBuyController cryptoBuyController = (CryptoBuyController) this.target;
                Boolean isLoaded = (Boolean) value;
                int i2 = CryptoBuyController.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(cryptoBuyController, "this$0");
                Intrinsics.checkNotNullExpressionValue(isLoaded, "isLoaded");
                // Setup runs only on true; false leaves the buy view as it was, and null already
                // failed at the check above.
                if (isLoaded.booleanValue()) {
                    CryptoBuyView cryptoBuyView = cryptoBuyController.view;
                    if (cryptoBuyView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("view");
                        throw null;
                    }
                    CryptoBuyBinding cryptoBuyBinding = cryptoBuyView.viewBinding;
                    TextView textView = cryptoBuyBinding.header.title;
                    // Each label reads its own text from the widget configs and falls back to an
                    // empty string when that text is null.
                    String buyBitcoinPanelHeadingText = cryptoBuyView.getWidgetConfigs().getBuyBitcoinPanelHeadingText();
                    if (buyBitcoinPanelHeadingText != null) {
                        configText = buyBitcoinPanelHeadingText;
                    }
                    textView.setText(configText);
                    // The next button is styled and then disabled, so it starts out unusable on
                    // this screen.
                    cryptoBuyBinding.nextButton.applyStyle(AppConfig.buttonStyle);
                    cryptoBuyBinding.nextButton.disable();
                    Button button = cryptoBuyBinding.nextButton;
                    String nextButtonText = cryptoBuyView.getWidgetConfigs().getNextButtonText();
                    button.setText(nextButtonText == null ? "" : nextButtonText);
                    String fromLabelText = cryptoBuyView.getWidgetConfigs().getFromLabelText();
                    cryptoBuyBinding.fromLabel.setText(fromLabelText == null ? "" : fromLabelText);
                    String amountLabelText = cryptoBuyView.getWidgetConfigs().getAmountLabelText();
                    cryptoBuyBinding.amountLabel.setText(amountLabelText == null ? "" : amountLabelText);
                    cryptoBuyBinding.amountInputLayout.setOnClickListener(new ViewActionClickListener(cryptoBuyBinding, 6));
                    // Buy limits come from AppConfig's feature configs, which must be set before
                    // this runs; both reads throw otherwise.
                    FeatureConfigsModel featureConfigsModel = AppConfig.featureConfigsModel;
                    if (featureConfigsModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("featureConfigsModel");
                        throw null;
                    }
                    String minBuyLimit = featureConfigsModel.getMinBuyLimit();
                    String formattedMin = minBuyLimit != null ? AmountFormatter.formatCurrency(minBuyLimit) : null;
                    FeatureConfigsModel featureConfigsModel2 = AppConfig.featureConfigsModel;
                    if (featureConfigsModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("featureConfigsModel");
                        throw null;
                    }
                    String maxBuyLimit = featureConfigsModel2.getMaxBuyLimit();
                    String formattedMax = maxBuyLimit != null ? AmountFormatter.formatCurrency(maxBuyLimit) : null;
                    TextView limitsView = cryptoBuyBinding.limitsText;
                    // A missing limit leaves its side of the range empty; with no maximum, the
                    // text is the formatted minimum followed by " - " and nothing after it.
                    StringBuilder sb = new StringBuilder();
                    if (formattedMin == null) {
                        formattedMin = "";
                    }
                    sb.append(formattedMin);
                    sb.append(" - ");
                    if (formattedMax == null) {
                        formattedMax = "";
                    }
                    sb.append(formattedMax);
                    limitsView.setText(sb.toString());
                    TextView disclosureView = cryptoBuyBinding.disclosure;
                    String balanceDisclaimer = cryptoBuyView.getWidgetConfigs().getBalanceDisclaimer();
                    disclosureView.setText(balanceDisclaimer != null ? balanceDisclaimer : "");
                    TextView textView4 = cryptoBuyBinding.disclosure;
                    Intrinsics.checkNotNullExpressionValue(textView4, "disclosure");
                    // The disclaimer text is set on the disclosure view before setupDisclosure
                    // runs on that same view.
                    DisclosureHelper.setupDisclosure(textView4, cryptoBuyView.context, false, false, 6);
                    cryptoBuyBinding.infoIcon.setOnClickListener(new ViewClickDispatcher(cryptoBuyView, 7));
                    cryptoBuyBinding.nextButton.setOnClickListener(new ClickDispatcher(cryptoBuyView, 8));
                    return;
                }
                return;
            case 2:
                CryptoSellController cryptoSellController = (CryptoSellController) this.target;
                AmountValidation amountValidation = (AmountValidation) value;
                int i3 = CryptoSellController.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(cryptoSellController, "this$0");
                // ExceedsLimit is the only outcome that shows error text: the configured
                // portfolio-balance message is displayed and the next button is disabled.
                if (amountValidation instanceof AmountValidation.ExceedsLimit) {
                    CryptoSellView cryptoSellView = cryptoSellController.view;
                    if (cryptoSellView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("view");
                        throw null;
                    }
                    cryptoSellView.binding.errorText.setVisibility(4);
                    CryptoSellView cryptoSellView2 = cryptoSellController.view;
                    if (cryptoSellView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("view");
                        throw null;
                    }
                    ActivityCryptoSellBinding cryptoSellBinding = cryptoSellView2.binding;
                    cryptoSellBinding.errorText.setVisibility(0);
                    TextView errorTextView = cryptoSellBinding.errorText;
                    String amountExceedsPortfolioBalanceErrorText = cryptoSellView2.getWidgetConfigs()
                            .getAmountExceedsPortfolioBalanceErrorText();
                    if (amountExceedsPortfolioBalanceErrorText != null) {
                        configText = amountExceedsPortfolioBalanceErrorText;
                    }
                    errorTextView.setText(configText);
                    CryptoSellView cryptoSellView3 = cryptoSellController.view;
                    if (cryptoSellView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("view");
                        throw null;
                    }
                    cryptoSellView3.binding.nextButton.disable();
                    return;
                } else if ((amountValidation instanceof AmountValidation.AtBaseAmount) || (amountValidation instanceof AmountValidation.AboveMaximum)) {
                    // AtBaseAmount and AboveMaximum leave the error text and the button as they
                    // were.
                    return;
                } else {
                    // BelowMinimum hides the error text (4 is View.INVISIBLE, which keeps its
                    // space) but still disables the next button.
                    if (amountValidation instanceof AmountValidation.BelowMinimum) {
                        CryptoSellView cryptoSellView4 = cryptoSellController.view;
                        if (cryptoSellView4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("view");
                            throw null;
                        }
                        cryptoSellView4.binding.errorText.setVisibility(4);
                        CryptoSellView cryptoSellView5 = cryptoSellController.view;
                        if (cryptoSellView5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("view");
                            throw null;
                        }
                        cryptoSellView5.binding.nextButton.disable();
                        return;
                    } else if (amountValidation instanceof AmountValidation.Valid) {
                        // Valid hides the error text and enables the next button; a null or any
                        // other validation falls through and changes nothing.
                        CryptoSellView cryptoSellView6 = cryptoSellController.view;
                        if (cryptoSellView6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("view");
                            throw null;
                        }
                        cryptoSellView6.binding.errorText.setVisibility(4);
                        CryptoSellView cryptoSellView7 = cryptoSellController.view;
                        if (cryptoSellView7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("view");
                            throw null;
                        }
                        cryptoSellView7.binding.nextButton.enable();
                        return;
                    } else {
                        return;
                    }
                }
            case 3:
                BaseController baseController = (CryptoTradeController) this.target;
                Boolean isShowing = (Boolean) value;
                int i4 = CryptoTradeController.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(baseController, "this$0");
                Intrinsics.checkNotNullExpressionValue(isShowing, "isShowing");
                // True shows and false dismisses the controller's loading dialog; null already
                // failed at the check above.
                if (isShowing.booleanValue()) {
                    baseController.showLoadingDialog();
                    return;
                } else {
                    baseController.dismissLoadingDialog();
                    return;
                }
            case 4:
                TransactionsFragment transactionsFragment = (TransactionsFragment) this.target;
                CryptoTransactionsResponseModel cryptoTransactionsResponseModel = (CryptoTransactionsResponseModel) value;
                int i5 = TransactionsFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(transactionsFragment, "this$0");
                // Loading is turned off on every emission, a null response included.
                transactionsFragment.updateLoadingState(false);
                Collection<CryptoTransactionSummaryModel> transactions = cryptoTransactionsResponseModel != null ? cryptoTransactionsResponseModel.getTransactions() : null;
                // A null response, a null transaction list and an empty list all take the
                // empty-state path below.
                if (!(transactions == null || transactions.isEmpty())) {
                    List<CryptoTransactionSummaryModel> transactions2 = cryptoTransactionsResponseModel.getTransactions();
                    transactionsFragment.updateLoadingState(false);
                    TransactionsBinding transactionsBinding = transactionsFragment.binding;
                    if (transactionsBinding != null) {
                        // 8 is View.GONE and 0 is View.VISIBLE, so the empty view and the list
                        // swap places; a null binding skips this, but the adapter still receives
                        // the list.
                        transactionsBinding.emptyView.setVisibility(8);
                        transactionsBinding.transactionsList.setVisibility(0);
                    }
                    ListAdapter adapter = transactionsFragment.transactionsAdapter;
                    if (adapter != null) {
                        // submitList gives the list to the ListAdapter, which compares it with the
                        // current list before updating rows.
                        adapter.submitList(transactions2);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("transactionsAdapter");
                        throw null;
                    }
                }
                // In the empty state the adapter keeps its previous items; only the visibility of
                // the two views changes.
                TransactionsBinding transactionsBinding2 = transactionsFragment.binding;
                if (transactionsBinding2 != null) {
                    transactionsBinding2.emptyView.setVisibility(0);
                    transactionsBinding2.transactionsList.setVisibility(8);
                    return;
                }
                return;
            default:
                FragmentActivity accountPreferencesController = (AccountPreferencesController) this.target;
                Boolean isDialogShowing = (Boolean) value;
                int i6 = AccountPreferencesController.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(accountPreferencesController, "this$0");
                Intrinsics.checkNotNullExpressionValue(isDialogShowing, "isShowing");
                // A dialog is created only when none with the Loading_Dialog tag is found, so a
                // repeated true does not add a second dialog.
                if (isDialogShowing.booleanValue()) {
                    if (accountPreferencesController.getSupportFragmentManager().findFragmentByTag("Loading_Dialog") == null) {
                        new DialogFragment(R.layout.loading_dialog_fragment)
                                .show(accountPreferencesController.getSupportFragmentManager(), "Loading_Dialog");
                    }
                    return;
                }
                // False dismisses the tagged fragment only if it is a DialogFragment; when none is
                // found, nothing happens.
                Fragment loadingDialog = accountPreferencesController.getSupportFragmentManager().findFragmentByTag("Loading_Dialog");
                if (loadingDialog instanceof DialogFragment) {
                    ((DialogFragment) loadingDialog).dismiss();
                }
                return;
        }
    }
}
