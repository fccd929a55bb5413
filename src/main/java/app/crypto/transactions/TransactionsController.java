/*
 * Loads crypto transactions for the current crypto user and opens a transaction's details. The
 * router, presenter and transactionsRepository fields must be assigned before use, and a null one
 * throws UninitializedPropertyAccessException. loadTransactions attaches the inner listener to the
 * repository and then runs a GetCryptoTransactionsCommand for the first account of
 * AppConfig.cryptoUser. The listener's callbacks pass failures to presenter.onError and results to
 * presenter.onSuccess.
 */
package app.crypto.transactions;

import android.content.Context;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.network.commands.GetCryptoTransactionsCommand;
import com.banking.nydig.network.models.response.Account;
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel;
import com.banking.nydig.network.models.response.CryptoUserResponseModel;

import java.util.List;

import app.common.AppConfig;
import app.crypto.trading.CryptoTradingController;
import app.crypto.trading.CryptoTransactionsListener;
import app.crypto.transactions2.TransactionsResponseListener;
import app.flow.nav.FlowNavigator;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionsController implements TransactionsContract {

    /**
     * Used only by openTransactionDetails; when it is null, the exception names _router.
     */
    public FlowNavigator                 router;
    /**
     * Receives both outcomes from the listener below and must be set before either callback fires.
     */
    public TransactionsResponseListener  presenter;
    /**
     * Gets the listener and supplies the context for the command, so it must be set before
     * loadTransactions.
     */
    public CryptoTradingController transactionsRepository;

    @Override
    public void openTransactionDetails(Context context, String txId, boolean hasVoidedTransaction) {
        Intrinsics.checkNotNullParameter(txId, "txId");
        FlowNavigator flowNavigator = this.router;
        if (flowNavigator != null) {
            // Opens a web page for the transaction id; hasVoidedTransaction is passed through unchanged.
            flowNavigator.openWebPage(context, txId, hasVoidedTransaction);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("_router");
            throw null;
        }
    }

    @Override
    public void loadTransactions() {
        CryptoTradingController cryptoTradingController = this.transactionsRepository;
        if (cryptoTradingController != null) {
            // The listener field is initialized when the object is constructed, so it is already
            // non-null here.
            CryptoTransactionsListener listener = this.listener;
            Intrinsics.checkNotNullParameter(listener, "listener");
            cryptoTradingController.transactionsListener = listener;
            CryptoUserResponseModel cryptoUserResponseModel1 = AppConfig.cryptoUser;

            // accountId stays empty when the user has no account list, the list is empty, or the
            // first account or its id is null. For example, an empty accounts list makes
            // firstOrNull return null, so the command is sent with "". Only the first account is
            // ever used.
            String accountId = "";
            if (cryptoUserResponseModel1 != null) {
                List<Account> accounts = cryptoUserResponseModel1.getAccounts();
                if (accounts != null) {
                    Account account = (Account) CollectionsKt.firstOrNull(accounts);
                    if (account != null) {
                        accountId = account.getId();
                        if (accountId == null)
                            accountId = "";
                    }
                }

                // AppConfig.cryptoUser is read a second time; if it has become null since the
                // first read, the else branch throws instead of sending a request.
                CryptoUserResponseModel cryptoUserResponseModel2 = AppConfig.cryptoUser;
                if (cryptoUserResponseModel2 != null) {
                    String userId = cryptoUserResponseModel2.getId();
                    // A missing user id is sent as an empty string rather than null.
                    if (userId == null)
                        userId = "";
                    new GetCryptoTransactionsCommand(
                            cryptoTradingController.context, cryptoTradingController, accountId, userId).execute();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("cryptoUser");
                    throw null;
                }
            } else {
                // With no crypto user at all, no request is made and the exception names
                // cryptoUser.
                Intrinsics.throwUninitializedPropertyAccessException("cryptoUser");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("transactionsRepository");
            throw null;
        }
    }

    /**
     * Listner class for cryptotransaction list.
     */
    public final CryptoTransactionsListener listener = new CryptoTransactionsListener() {
        // Relays a failed fetch to the presenter; a presenter that is still unset throws here
        // instead of silently dropping the error.
        @Override
        public final void onGetCryptoTransactionsFailure(ErrorResponse errorResponse) {
            Intrinsics.checkNotNullParameter(errorResponse, "error");
             TransactionsResponseListener transactionsResponseListener =
                     TransactionsController.this.presenter;
            if (transactionsResponseListener != null) {
                transactionsResponseListener.onError(errorResponse);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
                throw null;
            }
        }
        // Relays the fetched transactions unchanged to the presenter's onSuccess.
        @Override
        public final void onGetCryptoTransactionsSuccess(CryptoTransactionsResponseModel cryptoTransactionsResponseModel) {
            Intrinsics.checkNotNullParameter(cryptoTransactionsResponseModel, "transactions");
            TransactionsResponseListener transactionsResponseListener = TransactionsController.this.presenter;
            if (transactionsResponseListener != null) {
                transactionsResponseListener.onSuccess(cryptoTransactionsResponseModel);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
                throw null;
            }
        }
    };
}
