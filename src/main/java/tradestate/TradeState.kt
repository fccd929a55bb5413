/*
 * Receives the results of initiating and then confirming a trade and forwards each to the confirm
 * controller reached through holder, as LiveData posts. Every callback first hides that
 * controller's loading. A successful initiation also stores the pending transaction and its quote
 * id here. When the controller reference gives null, the callbacks post nothing.
 */
package tradestate

import app.crypto.trading.CryptoTradeConfirmListener
import app.crypto.trading.CryptoTradeInitiateListener
import app.crypto.trading.CryptoTradingController
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.request.InitiateCryptoTradeRequestBody
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel
import com.banking.nydig.network.models.response.InitialTransactionRequested
import holders.ControllerHolder

/** A trade being confirmed: the order sent, the quote received, and where results are reported. */
class TradeState : CryptoTradeInitiateListener, CryptoTradeConfirmListener {

    /**
     * Every callback reads holder, so it must be assigned before any result arrives; reading an
     * unassigned lateinit property throws.
     */
    lateinit var holder: ControllerHolder
    lateinit var repository: CryptoTradingController
    lateinit var initiateCryptoTrade: InitiateCryptoTradeRequestBody
    lateinit var pendingTransaction: CryptoTransactionPendingModel
    /**
     * Empty until an initiation succeeds; a quote whose id is null also leaves it empty.
     */
    var quoteId: String = ""
    var transactionRequested: InitialTransactionRequested? = null

    fun currentHolder(): ControllerHolder = holder

    /**
     * A null model is reported the same way as an initiation failure: loading hidden and true
     * posted to transactionEvents.
     */
    override fun onPostInitiateCryptoTradeSuccess(model: CryptoTransactionPendingModel?) {
        val manager = holder.confirmController.get()
        if (model == null) {
            manager?.hideLoading()
            manager?.transactionEvents?.postValue(true)
            return
        }
        // Stored even when the controller is null, and before the posts, so observers of the
        // posted events find the new pending transaction and quote id.
        pendingTransaction = model
        quoteId = model.id.orEmpty()
        manager?.hideLoading()
        manager?.timerEvents?.postValue(true)
        manager?.initiateEvents?.postValue(model)
    }

    /**
     * The error response is not read; only the failure itself is reported.
     */
    override fun onPostInitiateCryptoTradeFailure(errorResponse: ErrorResponse?) {
        val manager = holder.confirmController.get()
        manager?.hideLoading()
        manager?.transactionEvents?.postValue(true)
    }

    /**
     * The model is forwarded as received, null included.
     */
    override fun onPostConfirmCryptoTradeSuccess(model: CryptoTransactionDetailModel?) {
        val manager = holder.confirmController.get()
        manager?.hideLoading()
        manager?.navigationEvents?.postValue(model)
    }

    /**
     * A confirm failure posts to confirmEvents, unlike an initiation failure, which posts to
     * transactionEvents, so the screen can tell which step failed.
     */
    override fun onPostConfirmCryptoTradeFailure(errorResponse: ErrorResponse?) {
        val manager = holder.confirmController.get()
        manager?.hideLoading()
        manager?.confirmEvents?.postValue(true)
    }
}
