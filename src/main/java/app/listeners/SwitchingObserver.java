/*
 * Single Observer shared by several crypto, home, bill pay and debug screens. The constructor
 * fixes which branch of onChanged runs and which object it updates, and every delivered value is
 * cast to the type that branch expects. Most branches ignore placeholder states, then show an
 * error, empty or loaded view, or fill in text from the value. Kotlin Intrinsics calls throw when
 * a required late-initialised field or a non-null value is missing, so the target's views and
 * collaborators must be set up before the observed data first emits.
 */
package app.listeners;

import static app.reflect.LibraryAccess.field;

import app.amount.CryptoAmountTextWatcher;
import app.bridge.util.AppUtils;
import app.common.AmountFormatter;
import app.common.AppConfig;
import balance.CryptoBalanceFragment;
import app.crypto.dashboard.CryptoTradeDashboardFragment;
import com.banking.nydig.databinding.ActivityCryptoTradeBinding;
import app.crypto.databinding.FragmentCryptoBalanceBinding;
import app.crypto.databinding.FragmentCryptoDashboardBinding;
import app.crypto.databinding.TransactionDetailBinding;
import ui.CryptoTransactionDetailBinding;
import app.crypto.state.BalanceState;
import trade.config.TradeConfigsSource;
import app.flow.nav.FlowNavigator;
import app.models.AccountsDetail;
import app.models.AccountsState;
import app.models.TextCardViewModel;

import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.banking.R;
import com.banking.accounts.ui.AccountsWidget;
import com.banking.accounts.ui.TextCardView;
import com.banking.bankinglibrary.model.datacontainer.billpay.Disclosure;
import com.banking.core.ui.widgets.IconMessageView;
import com.banking.home.controllers.HomePageController;
import com.banking.nydig.flow.buy.controller.CryptoBuyController;
import com.banking.nydig.flow.buy.view.CryptoBuyView;
import com.banking.nydig.flow.trade.controller.CryptoTradeController;
import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse;
import com.banking.nydig.flow.trade.models.TradingWidgetModel;
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController;
import com.banking.nydig.flow.tradeconfirm.view.CryptoTradeConfirmView;
import com.banking.nydig.flow.tradedashboard.model.CryptoHistoricalValueResponse;
import com.banking.nydig.flow.tradedashboard.view.CryptoTradeDashboardView;
import com.banking.nydig.flow.transactiondetail.controller.CryptoTransactionDetailController;
import com.banking.nydig.network.models.response.CheckingAccountsModel;
import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel;
import com.chuckerteam.chucker.internal.ui.transaction.TransactionPayloadFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Arrays;

/**
 * Shared observer: {@code caseId} picks which screen update runs, {@code target} is the screen it works on.
 */
public final class SwitchingObserver implements Observer {
    /**
     * Fixed per instance. Values 0 to 7 each have their own branch, and any other value goes to
     * the menu branch.
     */
    public final int caseId;
    /**
     * Cast separately in each branch, so pairing a caseId with the wrong target type throws
     * ClassCastException on the first update.
     */
    public final Object target;

    public SwitchingObserver(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void onChanged(Object object) {
        // The default label sits mid-switch but still only catches ids other than 0 to 7. Every
        // branch ends in break or a throw, and case 0 is last, so no branch falls into another.
        switch (this.caseId) {
            case 7: {
                CryptoTransactionDetailController trnsctnDetailController = (CryptoTransactionDetailController) this.target;
                Boolean showError = (Boolean) object;
                int n10 = CryptoTransactionDetailController.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(trnsctnDetailController, "this$0");
                // A null or false value leaves the detail screen unchanged; only true switches it
                // to the error layout.
                if (showError == null) break;
                showError.booleanValue();
                if (!showError.booleanValue()) break;
                CryptoTransactionDetailBinding detailView = trnsctnDetailController.view;
                if (detailView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                    throw null;
                }
                // The error text comes from the shared config. If that config is unset the branch
                // throws instead of showing a blank card, while a null text becomes an empty
                // message.
                TradingWidgetModel configs = AppConfig.tradeWidgetConfigsModel;
                if (configs != null) {
                    String errorText = configs.getLoadTransactionErrorText();
                    if (errorText == null) {
                        errorText = "";
                    }
                    TransactionDetailBinding binding = detailView.binding;
                    // 0 is View.VISIBLE: the alert card appears with the yellow alert icon and a
                    // tinted background. The status, summary, details list and footer are then set
                    // to 8 (View.GONE), so only the error remains.
                    binding.errorMessage.setVisibility(0);
                    IconMessageView messageView = binding.errorMessage;
                    int iconRes = com.banking.nydig.R.drawable.ic_alert_yellow;
                    int backgroundColorRes = com.banking.nydig.R.color.alert_icon_message_view_background;
                    messageView.binding.icon.setBackgroundResource(iconRes);
                    messageView.binding.message.setText(errorText);
                    messageView.binding.card.setCardBackgroundColor(ContextCompat.getColor(messageView.getContext(), backgroundColorRes));
                    binding.errorMessage.setVerticalDividerColor(com.banking.nydig.R.color.alert_color);
                    binding.statusView.setVisibility(8);
                    binding.summary.root.setVisibility(8);
                    binding.detailsList.setVisibility(8);
                    binding.footer.setVisibility(8);
                    break;
                }
                Intrinsics.throwUninitializedPropertyAccessException("tradeWidgetConfigsModel");
                throw null;
            }
            default: {
                Menu menu = (Menu) this.target;
                Boolean visible = (Boolean) object;
                int n10 = (Integer) field(TransactionPayloadFragment.class, "NUMBER_OF_IGNORED_SYMBOLS");
                Intrinsics.checkNotNullParameter(menu, "$menu");
                // Shows or hides the URL-encode action. The item is looked up first, and a null
                // value then throws at the non-null check before its visibility changes.
                MenuItem item = menu.findItem(com.chuckerteam.chucker.R.id.encode_url);
                Intrinsics.checkNotNullExpressionValue(visible, "it");
                item.setVisible(visible.booleanValue());
                break;
            }
            case 6: {
                CryptoTradeDashboardFragment fragment = (CryptoTradeDashboardFragment) this.target;
                CryptoHistoricalValueResponse response = (CryptoHistoricalValueResponse) object;
                int n10 = CryptoTradeDashboardFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // NotInitialized is skipped. NoValue and Error both fall back to the empty state,
                // and only Success writes price data; any other response type changes nothing.
                if (response instanceof CryptoHistoricalValueResponse.NotInitialized) break;
                if (response instanceof CryptoHistoricalValueResponse.NoValue) {
                    fragment.showEmptyState();
                    break;
                }
                if (response instanceof CryptoHistoricalValueResponse.Error) {
                    fragment.showEmptyState();
                    break;
                }
                if (!(response instanceof CryptoHistoricalValueResponse.Success)) break;
                CryptoHistoricalDataResponseModel cryptoHistoricalData = ((CryptoHistoricalValueResponse.Success) response).getCryptoHistoricalData();
                Intrinsics.checkNotNullParameter(cryptoHistoricalData, "cryptoHistoricalData");
                app.crypto.binding.TradeDashboardBinding binding = fragment.binding;
                if (binding != null) {
                    CryptoTradeDashboardView dashboardView = binding.tradeDashboardView;
                    // The price is turned into a string and then currency formatted. The variation
                    // gets a literal percent sign, so a variation of 2.5 shows as "2.5%".
                    dashboardView.binding.priceText.setVisibility(0);
                    TextView priceText = dashboardView.binding.priceText;
                    String price = String.valueOf(cryptoHistoricalData.getCurrentPrice());
                    Intrinsics.checkNotNullParameter(price, "<this>");
                    String formattedPrice = AmountFormatter.formatCurrency(price);
                    Intrinsics.checkNotNullExpressionValue(formattedPrice, "formatCurrency(this)");
                    priceText.setText(formattedPrice);
                    String variation = cryptoHistoricalData.getVariationPercentage() + "%";
                    dashboardView.binding.variationText.setText(variation);
                    // Compares the current price with the old price. Higher gives the ok colour
                    // and the rising icon, while lower gives the error-text colour and the falling
                    // icon.
                    if (cryptoHistoricalData.getCurrentPrice() > cryptoHistoricalData.getOldPrice()) {
                        dashboardView.binding.variationText.setTextColor(ContextCompat.getColorStateList(dashboardView.getContext(), com.banking.nydig.R.color.indicator_bar_ok));
                        dashboardView.binding.trendIcon.setImageDrawable(ContextCompat.getDrawable(dashboardView.getContext(), com.banking.nydig.R.drawable.ic_possitive_trend));
                        break;
                    }
                    if (cryptoHistoricalData.getCurrentPrice() < cryptoHistoricalData.getOldPrice()) {
                        dashboardView.binding.variationText.setTextColor(ContextCompat.getColorStateList(dashboardView.getContext(), com.banking.nydig.R.color.error_text));
                        dashboardView.binding.trendIcon.setImageDrawable(ContextCompat.getDrawable(dashboardView.getContext(), com.banking.nydig.R.drawable.ic_negative_trend));
                        break;
                    }
                    // Equal prices use black text and set the trend icon to 4 (View.INVISIBLE),
                    // which keeps its space in the layout.
                    dashboardView.binding.variationText.setTextColor(ContextCompat.getColorStateList(dashboardView.getContext(), android.R.color.black));
                    dashboardView.binding.trendIcon.setVisibility(4);
                    break;
                }
                // Reached only when the fragment's binding was never set, such as an emission
                // before its view exists.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            case 5: {
                CryptoTradeConfirmController controller = (CryptoTradeConfirmController) this.target;
                Boolean isLoaded = (Boolean) object;
                int n13 = CryptoTradeConfirmController.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // A null flag throws here. False leaves the confirm screen as it is, and true
                // reveals its content.
                Intrinsics.checkNotNullExpressionValue(isLoaded, "isLoaded");
                if (!isLoaded.booleanValue()) break;
                CryptoTradeConfirmView confirmView = controller.view;
                if (confirmView != null) {
                    confirmView.showContent();
                    break;
                }
                Intrinsics.throwUninitializedPropertyAccessException("view");
                throw null;
            }
            case 4: {
                CryptoTradeController controller = (CryptoTradeController) this.target;
                CryptoCurrencyUserResponse cryptoCurrencyUserResponse = (CryptoCurrencyUserResponse) object;
                int n10 = CryptoTradeController.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // NotInitialized is ignored, and any response type not checked below also passes
                // through with no change.
                if (cryptoCurrencyUserResponse instanceof CryptoCurrencyUserResponse.NotInitialized) break;
                if (cryptoCurrencyUserResponse instanceof CryptoCurrencyUserResponse.ServerError) {
                    controller.showServerError();
                    break;
                }
                // A user with no crypto account is sent into the trade flow through the navigator,
                // and this controller is then finished.
                if (cryptoCurrencyUserResponse instanceof CryptoCurrencyUserResponse.UserDoesNotExist) {
                    FlowNavigator navigator = controller.routerInterface;
                    if (navigator != null) {
                        navigator.openTrade(controller);
                        controller.finish();
                        break;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("routerInterface");
                    throw null;
                }
                if (!(cryptoCurrencyUserResponse instanceof CryptoCurrencyUserResponse.Success)) break;
                // On success the toolbar is retitled and a fresh balance fragment is stored on the
                // controller before the transaction reads it back. Each success therefore replaces
                // whatever the container held with a new instance.
                controller.setToolbarTitle("Trade Bitcoin");
                controller.cryptoBalanceFragment = new CryptoBalanceFragment();
                FragmentManager supportFragmentManager = controller.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                ActivityCryptoTradeBinding activityBinding = controller.activityBinding;
                if (activityBinding != null) {
                    int containerId = activityBinding.container.getId();
                    CryptoBalanceFragment balanceFragment = controller.cryptoBalanceFragment;
                    if (balanceFragment != null) {
                        transaction.replace(containerId, balanceFragment, null);
                        // The commit is queued rather than run at once, and trade configs are
                        // requested straight after it, so the new fragment may not be attached yet
                        // when loading starts.
                        transaction.commit();
                        TradeConfigsSource interactor = controller.interactor;
                        if (interactor != null) {
                            interactor.loadUserTradeConfigs();
                            break;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("interactor");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("cryptoBalanceFragment");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("activityBinding");
                throw null;
            }
            case 3: {
                CryptoBuyController controller = (CryptoBuyController) this.target;
                CheckingAccountsModel checkingAccountsModel = (CheckingAccountsModel) object;
                int n15 = CryptoBuyController.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // A null account model leaves the buy screen untouched.
                if (checkingAccountsModel == null) break;
                CryptoAmountTextWatcher watcher = controller.amountTextWatcher;
                if (watcher != null) {
                    double availableBalance = checkingAccountsModel.getAvailableBalance();
                    TextView amountField = watcher.amountField;
                    // Resets the amount field to a formatted zero. "0.0" loses "$", "," and "." to
                    // become "00", which parses to 0.0 and stays 0.0 after division by 100, before
                    // currency formatting.
                    String string = String.valueOf(0.0F);
                    Intrinsics.checkNotNullParameter(string, "input");
                    // strip currency symbols and separators, then treat the digits as cents
                    string = AmountFormatter.formatCurrency(String.valueOf(Float.parseFloat(StringsKt.replace(StringsKt.replace(StringsKt.replace(string, "$", "", false), ",", "", false), ".", "", false)) / 100));
                    Intrinsics.checkNotNullExpressionValue(string, "formatCurrency(fromDecimals.toString())");
                    amountField.setText(string);
                    // The watcher's base amount becomes the account's available balance, set after
                    // the field text is reset.
                    watcher.baseAmount = availableBalance;
                    CryptoBuyView buyView = controller.view;
                    if (buyView != null) {
                        // The account label combines name and number through AppUtils, and the
                        // balance label formats the same available balance as currency.
                        buyView.binding.accountNameText.setText(AppUtils.formatAccount(checkingAccountsModel.getAccountName(), checkingAccountsModel.getAccountNumber()));
                        buyView.binding.balanceText.setText(AmountFormatter.formatCurrency(String.valueOf(checkingAccountsModel.getAvailableBalance())));
                        break;
                    }
                    // Thrown when the buy view is unset, but only after the watcher has already
                    // been updated above.
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("amountTextWatcher");
                throw null;
            }
            case 2: {
                CryptoBalanceFragment fragment = (CryptoBalanceFragment) this.target;
                BalanceState state = (BalanceState) object;
                int n10 = CryptoBalanceFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Idle and Pending change nothing. Only Result updates the view, showing the
                // balance first and then turning the progress indicator off.
                if (!(state instanceof BalanceState.Idle)) {
                    if (state instanceof BalanceState.Pending) break;
                    if (!(state instanceof BalanceState.Result)) break;
                    fragment.showBalance(((BalanceState.Result) state).value);
                    FragmentCryptoBalanceBinding binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.progress.setLoading(false);
                    break;
                }
                break;
            }
            case 1: {
                HomePageController controller = (HomePageController) this.target;
                AccountsState state = (AccountsState) object;
                int n10 = HomePageController.defaultFlag;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                AccountsDetail detail;
                AccountsWidget widget;
                // Nothing happens unless the state, its detail and the home widget all exist.
                if (state != null && (detail = state.detail) != null && (widget = controller.accountsWidget) != null) {
                    String string = detail.accountNumber;
                    // A null or empty account number gives a null card text. Others are trimmed
                    // and prefixed, so "1234" becomes "** 1234", while "**1234" is left as it is.
                    if (string != null && string.length() != 0) {
                        string = StringsKt.trim((CharSequence) detail.accountNumber).toString();
                        // mask the account number unless it is already masked
                        if (!StringsKt.startsWith(string, "**", true)) {
                            string = String.format("%s %s", Arrays.copyOf(new Object[]{"**", string}, 2));
                            Intrinsics.checkNotNullExpressionValue(string, "format(format, *args)");
                        }
                    } else {
                        string = null;
                    }
                    // The text size and colour come from the widget's own resources, so they
                    // follow its context's configuration.
                    float textSize = widget.getContext().getResources().getDimension(R.dimen.text_size_md);
                    int textColor = widget.getContext().getResources().getColor(R.color.regdd_card_view_text_color, null);
                    // The last two corner arguments take 40 when roundBottomCorners is set and 0
                    // otherwise; the first two are always 0.
                    float bottomCornerRadius = detail.roundBottomCorners ? 40.0f : 0.0f;
                    TextCardViewModel model = new TextCardViewModel(string, textSize, textColor);
                    TextCardView cardView = widget.getRegDDCardView();
                    // The card is made visible and bound before its gravity and corner shape are
                    // applied.
                    cardView.setVisibility(0);
                    cardView.bind(model);
                    cardView.setTextGravity(Gravity.CENTER);
                    cardView.setCardCornerShapeAppearance(0.0f, 0.0f, bottomCornerRadius, bottomCornerRadius);
                    break;
                }
                break;
            }
            case 0: {
                BillPayDisclosuresFragment fragment = (BillPayDisclosuresFragment) this.target;
                Disclosure disclosure = (Disclosure) object;
                // Loads the disclosure's legal URL into the fragment's web view. A null disclosure
                // throws NullPointerException here, and as this is the last case nothing runs
                // after it.
                fragment.webView.loadUrl(disclosure.getLegalDisclosureUrl());
            }
        }
    }

}
