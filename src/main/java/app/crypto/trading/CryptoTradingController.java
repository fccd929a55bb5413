/*
 * Relays the results of five crypto trading commands to app-facing listeners held in public
 * fields: the transaction list, a single transaction, trade initiate, trade confirm and historical
 * data. Each command callback reads its matching field and, if a listener is attached, forwards
 * the model or error; with no listener the result is dropped. A null success model is turned into
 * a failure carrying the inherited emptyResponse, so a listener's success method never receives
 * null. The two transaction listeners are cleared after every callback and must be set again
 * before each request, while the trade and historical-data listeners stay attached across calls.
 */
package app.crypto.trading;

import android.content.Context;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.network.commands.GetCryptoHistoricalDataCommand;
import com.banking.nydig.network.commands.GetCryptoTransactionCommand;
import com.banking.nydig.network.commands.GetCryptoTransactionsCommand;
import com.banking.nydig.network.commands.PostConfirmCryptoTradeCommand;
import com.banking.nydig.network.commands.PostInitiateCryptoTradeCommand;
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel;
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel;
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel;
import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel;

import logging.AppLogger;

public final class CryptoTradingController extends TextResolver
        implements GetCryptoTransactionsCommand.Listener,
                   GetCryptoTransactionCommand.Listener,
                   PostInitiateCryptoTradeCommand.PostInitiateCryptoTradeCommandListener,
                   PostConfirmCryptoTradeCommand.PostConfirmCryptoTradeCommandListener,
                   GetCryptoHistoricalDataCommand.GetCryptoHistoricalDataCommandListener {

    /**
     * Set by the caller before a transactions request; reset to null after any result, so a later
     * result with no new listener goes nowhere.
     */
    public CryptoTransactionsListener transactionsListener;
    public CryptoTransactionDetailListener transactionDetailListener;
    /**
     * Unlike the two transaction listeners, this field and the two below are never cleared in this
     * class, so one listener receives every later result until it is replaced.
     */
    public CryptoTradeInitiateListener tradeInitiateListener;
    public CryptoTradeConfirmListener tradeConfirmListener;
    public CryptoHistoricalDataListener historicalDataListener;

    public CryptoTradingController(Context context) {
        super(context);
    }

    @Override
    public final void onGetCryptoHistoricalDataCommandFailure(ErrorResponse response) {
        // Read into a local once, so the null check and the call use the same listener even if the
        // field is reassigned in between.
        CryptoHistoricalDataListener listener = this.historicalDataListener;
        if (listener != null) {
            listener.onHistoricalDataFailure(response);
        }
    }

    @Override
    public final void onGetCryptoHistoricalDataCommandSuccess(CryptoHistoricalDataResponseModel response) {
        CryptoHistoricalDataListener listener = this.historicalDataListener;
        if (listener != null) {
            listener.onHistoricalDataSuccess(response);
        }
    }

    @Override
    public final void onGetCryptoTransactionFailure(ErrorResponse errorResponse) {
        CryptoTransactionDetailListener listener = this.transactionDetailListener;
        if (listener != null) {
            listener.onGetCryptoTransactionFailure(errorResponse);
        }
        // Cleared after the failure is delivered, which makes the detail listener one-shot; the
        // assignment also runs when no listener was attached.
        this.transactionDetailListener = null;
    }

    @Override
    public final void onGetCryptoTransactionSuccess(CryptoTransactionDetailModel response) {
        // A missing model is reported to the listener as a failure.
        if (response != null) {
            CryptoTransactionDetailListener listener = this.transactionDetailListener;
            if (listener != null) {
                listener.onGetCryptoTransactionSuccess(response);
                this.transactionDetailListener = null;
                return;
            }
        }
        // Reached when the model is null or no listener is attached; in the second case this check
        // also fails, so nothing is reported and the field just stays null.
        CryptoTransactionDetailListener listener = this.transactionDetailListener;
        if (listener != null) {
            listener.onGetCryptoTransactionFailure(emptyResponse);
        }
        this.transactionDetailListener = null;
    }

    @Override
    public final void onGetCryptoTransactionsFailure(ErrorResponse errorResponse) {
        AppLogger.Delegate logger = AppLogger.INSTANCE;
        // errorResponse is dereferenced here before the null-safe dispatch, so a null
        // errorResponse throws at this point and the listener is neither called nor cleared.
        logger.error("Crypto transactions request failed: %s", errorResponse.getLocalizedMessage());
        CryptoTransactionsListener listener = this.transactionsListener;
        if (listener != null) {
            listener.onGetCryptoTransactionsFailure(errorResponse);
        }
        this.transactionsListener = null;
    }

    @Override
    public final void onGetCryptoTransactionsSuccess(CryptoTransactionsResponseModel response) {
        // Same shape as the single-transaction success path: a null model becomes a failure with
        // emptyResponse, and the listener is dropped after either outcome.
        if (response != null) {
            CryptoTransactionsListener listener = this.transactionsListener;
            if (listener != null) {
                listener.onGetCryptoTransactionsSuccess(response);
                this.transactionsListener = null;
                return;
            }
        }
        CryptoTransactionsListener listener = this.transactionsListener;
        if (listener != null) {
            listener.onGetCryptoTransactionsFailure(emptyResponse);
        }
        this.transactionsListener = null;
    }

    @Override
    public final void onPostConfirmCryptoTradeFailure(ErrorResponse response) {
        // No reset follows, so the confirm listener keeps receiving the results of later confirm
        // commands.
        CryptoTradeConfirmListener listener = this.tradeConfirmListener;
        if (listener != null) {
            listener.onPostConfirmCryptoTradeFailure(response);
        }
    }

    @Override
    public final void onPostConfirmCryptoTradeSuccess(CryptoTransactionDetailModel response) {
        // Example: a null model with a listener attached skips the success call and reaches the
        // block below, which reports emptyResponse as a failure.
        if (response != null) {
            CryptoTradeConfirmListener listener = this.tradeConfirmListener;
            if (listener != null) {
                listener.onPostConfirmCryptoTradeSuccess(response);
                return;
            }
        }
        // Reached only with a null model or no listener; either way the listener is left attached
        // afterwards.
        CryptoTradeConfirmListener listener = this.tradeConfirmListener;
        if (listener != null) {
            listener.onPostConfirmCryptoTradeFailure(emptyResponse);
        }
    }

    @Override
    public final void onPostInitiateCryptoTradeFailure(ErrorResponse response) {
        CryptoTradeInitiateListener listener = this.tradeInitiateListener;
        if (listener != null) {
            listener.onPostInitiateCryptoTradeFailure(response);
        }
    }

    @Override
    public final void onPostInitiateCryptoTradeSuccess(CryptoTransactionPendingModel response) {
        // Mirrors the confirm path: a non-null pending model goes to the success method, anything
        // else becomes a failure with emptyResponse, and the listener is not cleared.
        if (response != null) {
            CryptoTradeInitiateListener listener = this.tradeInitiateListener;
            if (listener != null) {
                listener.onPostInitiateCryptoTradeSuccess(response);
                return;
            }
        }
        CryptoTradeInitiateListener listener = this.tradeInitiateListener;
        if (listener != null) {
            listener.onPostInitiateCryptoTradeFailure(emptyResponse);
        }
    }
}
