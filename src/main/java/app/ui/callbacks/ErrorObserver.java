/*
 * Passes each LiveData value to one of seven handlers, picked by the integer given at
 * construction, and each handler casts the stored target and the value to the classes it expects.
 * Codes 0 to 5 fill a home accounts message with an error, switch a balance fragment's loading
 * view, set up the buy screen's amount input and balance fragment once trade configs arrive, start
 * a user fetch after a success flag, toggle a confirm screen's loading overlay and dialog, and
 * show a server error dialog. Any other code refreshes a throwable list fragment by reaching its
 * fields through reflection helpers. The caller must pair each code with matching target and value
 * classes, or the casts throw ClassCastException. Several branches read fields that must already
 * be assigned and throw an uninitialized-property exception when they are still null.
 */
package app.ui.callbacks;

import static app.reflect.LibraryAccess.field;
import static app.reflect.LibraryAccess.setField;
import static app.reflect.LibraryAccess.type;

import app.amount.CryptoAmountTextWatcher;

import app.common.AppConfig;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import balance.CryptoBalanceFragment;

import app.crypto.databinding.FragmentCryptoBalanceBinding;

import com.banking.R;
import com.banking.accounts.ui.AccountsWidget;
import com.banking.accounts.ui.VerticalIconTitleDescriptionView;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.ErrorResponse;
import com.banking.home.controllers.HomePageController;
import com.banking.nydig.flow.base.controller.BaseController;
import com.banking.nydig.flow.buy.controller.CryptoBuyController;
import com.banking.nydig.flow.buy.view.CryptoBuyView;
import com.banking.nydig.flow.trade.controller.CryptoTradeController;
import com.banking.nydig.flow.trade.models.TradingWidgetModel;
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController;
import com.banking.nydig.flow.tradeconfirm.view.CryptoTradeConfirmView;
import com.banking.nydig.flow.transactiondetail.controller.CryptoTransactionDetailController;
import com.banking.nydig.network.models.response.CheckingAccountsModel;
import com.banking.nydig.network.models.response.CryptoTransactionSide;
import com.banking.nydig.network.models.response.UserTradeConfigsModel;

import app.listeners.DispatchingObserver;
import app.listeners.LiveDataObserver;

import kotlin.jvm.internal.Intrinsics;

import trade.config.TradeConfigsSource;

import java.util.List;

// The type selects which target and payload this observer handles.
public final class ErrorObserver implements Observer {
    /**
     * Codes 0 through 5 choose a fixed branch in onChanged, and every other value, negatives
     * included, falls through to the reflective throwable-list branch.
     */
    public final int type;
    /**
     * Its runtime class must match the cast in the selected branch, for example a
     * HomePageController when type is 0 or a CryptoBuyController when type is 2.
     */
    public final Object target;

    /**
     * Arguments come target first, then type, the reverse of the field order above.
     */
    public ErrorObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * The value's class also depends on type: ErrorResponse for 0, Boolean for 1, 3, 4 and 5,
     * UserTradeConfigsModel for 2 and a List for any other code.
     */
    @Override
    public final void onChanged(Object value) {
        // Stays null unless the string resource lookup in branch 0 runs, and is then written into
        // the message title.
        String title = null;
        switch (this.type) {
            case 0:
                HomePageController homePageController = (HomePageController) this.target;
                ErrorResponse errorResponse = (ErrorResponse) value;
                int i = HomePageController.defaultFlag;
                Intrinsics.checkNotNullParameter(homePageController, "this$0");
                // A null error leaves the accounts widget untouched.
                if (errorResponse != null) {
                    AccountsWidget accountsWidget = homePageController.accountsWidget;
                    // If the controller has no accounts widget yet, the error is dropped rather
                    // than queued.
                    if (accountsWidget != null) {
                        Integer valueOf = Integer.valueOf((int) R.string.please_try_again);
                        String message = errorResponse.getMessage();
                        // 0 is View.VISIBLE, so the message view is shown before its icon, title
                        // and description are filled in.
                        accountsWidget.getAccountsMessageView().setVisibility(0);
                        VerticalIconTitleDescriptionView verticalIconTitleDescriptionView = accountsWidget.getAccountsMessageView();
                        verticalIconTitleDescriptionView.binding.icon.setBackground(androidx.core.content.ContextCompat.getDrawable(verticalIconTitleDescriptionView.getContext(), R.drawable.error_icon));
                        TextView titleView = verticalIconTitleDescriptionView.binding.title;
                        if (valueOf != null) {
                            title = Utils.getStringResource(valueOf.intValue());
                        }
                        titleView.setText(title);
                        // A null message keeps whatever description text the view already held,
                        // while the icon and title are still replaced.
                        if (message != null) {
                            verticalIconTitleDescriptionView.binding.description.setText(message);
                        }
                        // invalidate and requestLayout make the widget redraw and remeasure after
                        // its message view changed visibility and content.
                        accountsWidget.invalidate();
                        accountsWidget.requestLayout();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                CryptoBalanceFragment cryptoBalanceFragment = (CryptoBalanceFragment) this.target;
                Boolean isShowing = (Boolean) value;
                int i2 = CryptoBalanceFragment.DEFAULT_INT;
                // Both the fragment and the Boolean must be non-null; a null value fails at this
                // check rather than in booleanValue below.
                Intrinsics.checkNotNullParameter(cryptoBalanceFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(isShowing, "isShowing");
                if (isShowing.booleanValue()) {
                    // The binding is read when the change arrives; if it was never assigned, an
                    // uninitialized-property exception is thrown instead of the update being
                    // skipped.
                    FragmentCryptoBalanceBinding loadingBinding = cryptoBalanceFragment.binding;
                    if (loadingBinding != null) {
                        loadingBinding.loadingView.setLoading(true);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                // A false value turns the same loading view off.
                FragmentCryptoBalanceBinding loadingBinding2 = cryptoBalanceFragment.binding;
                if (loadingBinding2 != null) {
                    loadingBinding2.loadingView.setLoading(false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 2:
                CryptoBuyController cryptoBuyController = (CryptoBuyController) this.target;
                UserTradeConfigsModel userTradeConfigsModel = (UserTradeConfigsModel) value;
                int i3 = CryptoBuyController.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(cryptoBuyController, "this$0");
                // A null trade-config value skips the whole buy-screen setup.
                if (userTradeConfigsModel != null) {
                    // The toolbar heading comes from the shared widget config in AppConfig, not
                    // from the observed value, so that config must be set before this branch runs
                    // or it throws.
                    TradingWidgetModel tradingWidgetModel = AppConfig.tradeWidgetConfigsModel;
                    if (tradingWidgetModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tradeWidgetConfigsModel");
                        throw null;
                    }
                    String buyBitcoinPanelHeadingText = tradingWidgetModel.getBuyBitcoinPanelHeadingText();
                    // A missing heading becomes an empty toolbar title.
                    if (buyBitcoinPanelHeadingText == null) {
                        buyBitcoinPanelHeadingText = "";
                    }
                    cryptoBuyController.setToolbarTitle(buyBitcoinPanelHeadingText);
                    CryptoTransactionSide cryptoTransactionSide = CryptoTransactionSide.BUY;
                    CryptoBuyView cryptoBuyView = cryptoBuyController.view;
                    if (cryptoBuyView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("view");
                        throw null;
                    }
                    EditText editText = cryptoBuyView.viewBinding.etAmountInput;
                    Intrinsics.checkNotNullExpressionValue(editText, "viewBinding.etAmountInput");
                    // The balance is read from AppConfig's trade configs, while the
                    // checking-account list stored at the end of this branch comes from the
                    // observed value; they can be different objects.
                    UserTradeConfigsModel tradeConfigs = AppConfig.userTradeConfigsModel;
                    if (tradeConfigs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userTradeConfigsModel");
                        throw null;
                    }
                    List<CheckingAccountsModel> accounts = tradeConfigs.getCheckingAccounts();
                    CheckingAccountsModel firstAccount;
                    double availableBalance;
                    // Only the first checking account's available balance is used; for example,
                    // accounts with balances 120.0 and 50.0 give a balance of 120.0.
                    if (accounts != null && (firstAccount = kotlin.collections.CollectionsKt.firstOrNull(accounts)) != null) {
                        availableBalance = firstAccount.getAvailableBalance();
                    } else {
                        // No checking account to draw the balance from
                        cryptoBuyController.showServerErrorDialog();
                        // After the error dialog is requested, setup still continues with a
                        // balance of 0.0 passed to the amount watcher.
                        availableBalance = 0.0;
                    }
                    Double balance = availableBalance;
                    // Removing the previous watcher keeps a repeated emission from leaving two
                    // watchers on the same field, each reacting to the same input.
                    if (cryptoBuyController.amountTextWatcher != null) {
                        editText.removeTextChangedListener(cryptoBuyController.amountTextWatcher);
                    }
                    // A new watcher is built on every emission from the buy side, the input field
                    // and the current balance, so the latest balance replaces the one the old
                    // watcher held.
                    CryptoAmountTextWatcher cryptoAmountTextWatcher = new CryptoAmountTextWatcher(cryptoTransactionSide, editText, balance);
                    cryptoBuyController.amountTextWatcher = cryptoAmountTextWatcher;
                    CryptoBuyView cryptoBuyView2 = cryptoBuyController.view;
                    if (cryptoBuyView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("view");
                        throw null;
                    }
                    TextView amountInput = cryptoBuyView2.viewBinding.etAmountInput;
                    Intrinsics.checkNotNullExpressionValue(amountInput, "viewBinding.etAmountInput");
                    CryptoAmountTextWatcher cryptoAmountTextWatcher2 = cryptoBuyController.amountTextWatcher;
                    if (cryptoAmountTextWatcher2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("amountTextWatcher");
                        throw null;
                    }
                    // The watcher is attached to the field first, then its validation and
                    // parsed-amount LiveData are observed, both tied to the controller's
                    // lifecycle.
                    amountInput.addTextChangedListener(cryptoAmountTextWatcher2);
                    // Validation results and parsed amounts go to two different observer classes,
                    // both created with code 3.
                    cryptoAmountTextWatcher.validationResult.observe(cryptoBuyController, new LiveDataObserver(cryptoBuyController, 3));
                    cryptoAmountTextWatcher.parsedAmount.observe(cryptoBuyController, new DispatchingObserver(cryptoBuyController, 3));
                    String accountId = cryptoBuyController.accountID;
                    if (accountId == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("accountID");
                        throw null;
                    }
                    // A fresh balance fragment is created on every emission and given the account
                    // ID under the key ACCOUNT_ID; the account ID must already be set or the
                    // branch throws above.
                    Bundle bundle = new Bundle();
                    cryptoBuyController.cryptoBalanceFragment = new CryptoBalanceFragment();
                    bundle.putString("ACCOUNT_ID", accountId);
                    Fragment balanceFragment = cryptoBuyController.cryptoBalanceFragment;
                    if (balanceFragment == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cryptoBalanceFragment");
                        throw null;
                    }
                    balanceFragment.setArguments(bundle);
                    FragmentManager supportFragmentManager = cryptoBuyController.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    CryptoBuyView cryptoBuyView3 = cryptoBuyController.view;
                    if (cryptoBuyView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("view");
                        throw null;
                    }
                    View view = cryptoBuyView3.viewBinding.balanceContainer;
                    Intrinsics.checkNotNullExpressionValue(view, "viewBinding.balanceContainer");
                    int id = view.getId();
                    CryptoBalanceFragment cryptoBalanceFragment3 = cryptoBuyController.cryptoBalanceFragment;
                    if (cryptoBalanceFragment3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cryptoBalanceFragment");
                        throw null;
                    }
                    // replace removes any fragment already in the balance container, so repeated
                    // emissions keep a single balance fragment; commit schedules the transaction
                    // rather than running it at once.
                    transaction.replace(id, cryptoBalanceFragment3, null);
                    transaction.commit();
                    List<CheckingAccountsModel> checkingAccounts = userTradeConfigsModel.getCheckingAccounts();
                    // A null list from the observed value keeps the controller's previous
                    // checkingAccounts.
                    if (checkingAccounts != null) {
                        cryptoBuyController.checkingAccounts = checkingAccounts;
                        return;
                    }
                    return;
                }
                return;
            case 3:
                CryptoTradeController cryptoTradeController = (CryptoTradeController) this.target;
                Boolean success = (Boolean) value;
                int i4 = CryptoTradeController.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(cryptoTradeController, "this$0");
                Intrinsics.checkNotNullExpressionValue(success, "success");
                // Only true starts the user fetch through the interactor; false does nothing, and
                // null already failed at the check above.
                if (success.booleanValue()) {
                    TradeConfigsSource tradeConfigsSource = cryptoTradeController.interactor;
                    if (tradeConfigsSource != null) {
                        tradeConfigsSource.getCryptoCurrencyUser();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("interactor");
                        throw null;
                    }
                }
                return;
            case 4:
                CryptoTradeConfirmController cryptoTradeConfirmController = (CryptoTradeConfirmController) this.target;
                Boolean show = (Boolean) value;
                int i5 = CryptoTradeConfirmController.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(cryptoTradeConfirmController, "this$0");
                // The view is checked before the value, so an unset view throws even for a false
                // value that would only hide the overlay.
                CryptoTradeConfirmView cryptoTradeConfirmView = cryptoTradeConfirmController.view;
                if (cryptoTradeConfirmView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(show, "show");
                // 8 is View.GONE, so the hidden overlay takes no layout space; the overlay and the
                // loading dialog are always switched together.
                if (show.booleanValue()) {
                    cryptoTradeConfirmView.binding.loadingOverlay.setVisibility(0);
                } else {
                    cryptoTradeConfirmView.binding.loadingOverlay.setVisibility(8);
                }
                if (show.booleanValue()) {
                    cryptoTradeConfirmController.showLoadingDialog();
                    return;
                } else {
                    cryptoTradeConfirmController.dismissLoadingDialog();
                    return;
                }
            case 5:
                BaseController baseController = (CryptoTransactionDetailController) this.target;
                Boolean showError = (Boolean) value;
                int i6 = CryptoTransactionDetailController.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(baseController, "this$0");
                // Null and false both leave the screen unchanged; only true shows the server error
                // dialog.
                if (showError != null) {
                    showError.booleanValue();
                    if (showError.booleanValue()) {
                        baseController.showServerErrorDialog();
                        return;
                    }
                    return;
                }
                return;
            default:
                // The target and its fields are reached by class and field name through the
                // reflection helpers, so a rename of the class or of errorsAdapter, data,
                // errorsBinding or tutorialGroup shows up only when this branch runs.
                Object throwableListFragment = type("com.chuckerteam.chucker.internal.ui.throwable.ThrowableListFragment").cast(this.target);
                List list = (List) value;
                Class<?> throwableListFragmentClass = type("com.chuckerteam.chucker.internal.ui.throwable.ThrowableListFragment");
                Intrinsics.checkNotNullParameter(throwableListFragment, "this$0");
                // The adapter's data field is replaced wholesale with the observed list, and
                // notifyDataSetChanged redraws every row since no per-item change is reported.
                androidx.recyclerview.widget.RecyclerView.Adapter errorsAdapter = (androidx.recyclerview.widget.RecyclerView.Adapter) field(throwableListFragment, "errorsAdapter");
                if (errorsAdapter != null) {
                    Intrinsics.checkNotNullExpressionValue(list, "throwables");
                    setField(errorsAdapter, "data", list);
                    errorsAdapter.notifyDataSetChanged();
                    Object errorsBinding = field(throwableListFragment, "errorsBinding");
                    if (errorsBinding != null) {
                        // An empty list sets tutorialGroup to 0 (VISIBLE), and one or more throwables set it
                        // to 8 (GONE).
                        ((android.view.View) field(errorsBinding, "tutorialGroup")).setVisibility(list.isEmpty() ^ true ? 8 : 0);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("errorsBinding");
                        throw null;
                    }
                }
                // A null adapter throws, so no list is shown before the fragment has created its
                // adapter.
                Intrinsics.throwUninitializedPropertyAccessException("errorsAdapter");
                throw null;
        }
    }

}
