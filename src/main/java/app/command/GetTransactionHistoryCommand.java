/*
 * Loads an account's transactions for a date range and delivers them to a transaction history
 * screen. onExecute reads three entries from transactionParams and enqueues the getTransactions
 * call with this command as its callback. A non-null AccountTransactionsModel is converted by
 * TransactionHistoryHandler, posted through the SessionManager singleton and followed by
 * onDataReady(false). Errors go to the fragment's showError.
 */
package app.command;

import static logging.AppLogger.LOG;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.p2p.screens.BaseFragment;
import app.listeners.TransactionHistoryFragment;
import com.banking.bankinglibrary.model.datacontainer.epoxy.EpoxyTransactionHistoryResponse;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;
import com.banking.core.models.response.AccountTransactionsModel;
import com.banking.core.models.response.ErrorResponse;
import session.SessionManager;

import java.util.HashMap;
import java.util.Map;

public final class GetTransactionHistoryCommand extends NetworkCommand {

    /**
     * The expected keys are "accountId", "dateRangeStart" and "dateRangeEnd"; any other entries
     * are ignored.
     */
    public Map<String, String> transactionParams;
    public TransactionHistoryListener listener;

    public interface TransactionHistoryListener extends Command.CommandListener {

    }

    public GetTransactionHistoryCommand(Context context,
        HashMap<String, String> transactionParams,
        TransactionHistoryListener getTransactionHistoryCommandListener) {
        super(getTransactionHistoryCommandListener, context);
        this.transactionParams = transactionParams;
        this.listener = getTransactionHistoryCommandListener;
    }

    @Override
    public final void onExecute() {
        LOG.log("Executing getting transaction history request! ");
        // A missing key yields null from get, and that null is passed on to getTransactions; for
        // example, a map holding only accountId sends null for both range bounds.
        apiService.getTransactions(transactionParams.get("accountId"), transactionParams.get(
                "dateRangeStart"), transactionParams.get("dateRangeEnd")).enqueue(this);
    }

    @Override
    public final void onSuccess(@Nullable Object response) {
        AccountTransactionsModel transactionsModel = (AccountTransactionsModel) response;
        LOG.log("Account Transaction History Response data received!");
        // The listener must be a TransactionHistoryFragment, and this cast runs before the null
        // check, so any other listener type throws ClassCastException.
        BaseFragment fragment = (TransactionHistoryFragment) this.listener;
        if (transactionsModel != null) {
            EpoxyTransactionHistoryResponse epoxyTransactionHistoryResponse =
                    TransactionHistoryHandler.getEpoxyTransactionHistoryResponse(transactionsModel);
            SessionManager.getInstance().post(epoxyTransactionHistoryResponse);
            // Unlike the transfer commands, this passes false to onDataReady.
            fragment.onDataReady(false);
        }
    }

    @Override
    public final void onFailure(@NonNull ErrorResponse errorResponse) {
        LOG.log(new StringBuilder("Account Transaction History Error response received! : ").append(errorResponse).toString());
        ((TransactionHistoryFragment) listener).showError(errorResponse);
    }
}
