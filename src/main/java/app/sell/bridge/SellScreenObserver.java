/*
 * Passes observed values to one of three targets, chosen by kind. Kind 0 sets up the crypto sell
 * screen when the user's trade configuration arrives. Kind 1 refreshes the sell presenter on any
 * emission, and any other kind shows or hides the URL-encoding menu item. The kind 0 branch
 * depends on state set elsewhere: the static trade widget configuration in AppConfig, the
 * controller's view and its accountID. If one is missing, the branch throws an
 * uninitialized-property exception partway through the setup.
 */
package app.sell.bridge;

import app.amount.CryptoAmountTextWatcher;
import app.common.AppConfig;
import app.ui.callbacks.ViewObserver;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import balance.CryptoBalanceFragment;

import com.banking.home.controllers.ObserverDispatcher;
import com.banking.nydig.flow.sell.controller.CryptoSellController;
import com.banking.nydig.flow.sell.view.CryptoSellView;
import com.banking.nydig.flow.trade.models.TradingWidgetModel;
import com.banking.nydig.network.models.response.CheckingAccountsModel;
import com.banking.nydig.network.models.response.CryptoTransactionSide;
import com.banking.nydig.network.models.response.UserTradeConfigsModel;
import com.chuckerteam.chucker.R;
import com.chuckerteam.chucker.internal.ui.transaction.TransactionOverviewFragment;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import sell.SellPresenter;

public final class SellScreenObserver implements Observer {
    /**
     * Selects the branch in onChanged, and so the types the target and value are cast to.
     */
    public final int kind;
    public final Object target;

    public SellScreenObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0: {
                UserTradeConfigsModel userTradeConfigsModel = (UserTradeConfigsModel) value;
                final CryptoSellController controller = (CryptoSellController) this.target;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // A null configuration is ignored and nothing on the screen changes.
                if (userTradeConfigsModel != null) {
                    TradingWidgetModel tradingWidgetModel = AppConfig.tradeWidgetConfigsModel;
                    if (tradingWidgetModel != null) {
                        String sellBitcoinPanelHeadingText = tradingWidgetModel.getSellBitcoinPanelHeadingText();
                        // A missing heading becomes an empty toolbar title rather than an error.
                        if (sellBitcoinPanelHeadingText == null) {
                            sellBitcoinPanelHeadingText = "";
                        }
                        controller.setToolbarTitle(sellBitcoinPanelHeadingText);
                        CryptoTransactionSide side = CryptoTransactionSide.SELL;
                        Double amount = Double.valueOf(0.0d);
                        CryptoSellView cryptoSellView = controller.view;
                        if (cryptoSellView != null) {
                            EditText etAmountInput = cryptoSellView.viewBinding.etAmountInput;
                            Intrinsics.checkNotNullExpressionValue(etAmountInput, "viewBinding.etAmountInput");
                            // Any watcher installed by an earlier emission is detached first, so
                            // repeated configurations leave only one watcher on the input.
                            if (controller.amountTextWatcher != null) {
                                etAmountInput.removeTextChangedListener(controller.amountTextWatcher);
                            }
                            // The new watcher is built for the sell side with a starting amount of
                            // 0.0.
                            CryptoAmountTextWatcher cryptoAmountTextWatcher = new CryptoAmountTextWatcher(side, etAmountInput, amount);
                            controller.amountTextWatcher = cryptoAmountTextWatcher;
                            CryptoSellView cryptoSellView1 = controller.view;
                            if (cryptoSellView1 != null) {
                                TextView textView = cryptoSellView1.viewBinding.etAmountInput;
                                Intrinsics.checkNotNullExpressionValue(textView, "viewBinding.etAmountInput");
                                CryptoAmountTextWatcher cryptoAmountTextWatcher1 = controller.amountTextWatcher;
                                if (cryptoAmountTextWatcher1 != null) {
                                    textView.addTextChangedListener(cryptoAmountTextWatcher1);
                                    // Both watcher outputs are observed with the controller as
                                    // lifecycle owner, which ties the observers to the
                                    // controller's lifecycle. validateAmount is called only after
                                    // both are attached, so anything it publishes reaches them.
                                    cryptoAmountTextWatcher.validationResult.observe(controller, new ViewObserver(controller, 2));
                                    cryptoAmountTextWatcher.parsedAmount.observe(controller, new ObserverDispatcher(controller, 2));
                                    cryptoAmountTextWatcher.validateAmount();
                                    double firstAccountQuantity = CryptoSellController.getFirstAccountQuantity();
                                    boolean hasNoBalance;
                                    // A first-account quantity of exactly zero switches the trade
                                    // widget to its zero-balance state; any other value, a
                                    // negative one included, leaves the widget as it is.
                                    if (firstAccountQuantity == 0) {
                                        hasNoBalance = true;
                                    } else {
                                        hasNoBalance = false;
                                    }
                                    if (hasNoBalance) {
                                        CryptoSellView cryptoSellView2 = controller.view;
                                        if (cryptoSellView2 != null) {
                                            cryptoSellView2.viewBinding.tradeWidget.onZeroBalance();
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("view");
                                            throw null;
                                        }
                                    }
                                    // The balance fragment needs the account id; when accountID is
                                    // unset the branch throws here, after the toolbar title and
                                    // amount watcher are already set up.
                                    String accountId = controller.accountID;
                                    if (accountId != null) {
                                        Bundle bundle = new Bundle();
                                        // A new balance fragment is created on every emission and
                                        // replaces whatever occupies the balance container, so
                                        // repeated configurations still show one balance fragment.
                                        controller.cryptoBalanceFragment = new CryptoBalanceFragment();
                                        bundle.putString("ACCOUNT_ID", accountId);
                                        CryptoBalanceFragment cryptoBalanceFragment = controller.cryptoBalanceFragment;
                                        if (cryptoBalanceFragment != null) {
                                            cryptoBalanceFragment.setArguments(bundle);
                                            FragmentManager supportFragmentManager = controller.getSupportFragmentManager();
                                            supportFragmentManager.getClass();
                                            FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
                                            CryptoSellView cryptoSellView3 = controller.view;
                                            if (cryptoSellView3 != null) {
                                                View view = cryptoSellView3.viewBinding.balanceContainer;
                                                Intrinsics.checkNotNullExpressionValue(view, "viewBinding.balanceContainer");
                                                int id = view.getId();
                                                CryptoBalanceFragment cryptoBalanceFragment1 = controller.cryptoBalanceFragment;
                                                if (cryptoBalanceFragment1 != null) {
                                                    backStackRecord.replace(id, cryptoBalanceFragment1, null);
                                                    // commit schedules the transaction on the fragment
                                                    // manager rather than running it immediately.
                                                    backStackRecord.commit();
                                                    List<CheckingAccountsModel> checkingAccounts = userTradeConfigsModel.getCheckingAccounts();
                                                    // Checking accounts are stored only when present; a
                                                    // null list keeps the controller's previous value.
                                                    if (checkingAccounts != null) {
                                                        controller.checkingAccounts = checkingAccounts;
                                                        return;
                                                    }
                                                    return;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("cryptoBalanceFragment");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("view");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("cryptoBalanceFragment");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("accountID");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("amountTextWatcher");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("view");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("view");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("tradeWidgetConfigsModel");
                    throw null;
                }
                return;
            }
            case 1: {
                // The value is ignored; every emission, whatever its content, triggers a refresh.
                Boolean isSuccess = (Boolean) value;
                final SellPresenter presenter = (SellPresenter) this.target;
                presenter.refresh();
                return;
            }
            default: {
                Menu menu = (Menu) this.target;
                Boolean requiresEncoding = (Boolean) value;
                Intrinsics.checkNotNullParameter(menu, "$menu");
                // The encode-URL item is visible exactly when the value is true; a null value
                // makes the check below throw.
                MenuItem item = menu.findItem(R.id.encode_url);
                Intrinsics.checkNotNullExpressionValue(requiresEncoding, "it");
                item.setVisible(requiresEncoding.booleanValue());
                return;
            }
        }
    }
}
