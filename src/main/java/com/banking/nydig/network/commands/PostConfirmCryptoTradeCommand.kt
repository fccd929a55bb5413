/*
 * Executes a quoted trade. onExecute posts the body to the order named by the quote id, and
 * onSuccess and onFailure pass the resulting transaction detail or the error to the listener.
 */
package com.banking.nydig.network.commands

import android.content.Context
import app.command.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.net.NydigAPICommand
import com.banking.nydig.network.models.request.ConfirmCryptoTradeRequestBody
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel

/** Executes a quoted order (POST crypto-currency-orders/{id}/execute). */
class PostConfirmCryptoTradeCommand(
    context: Context,
    private val listener: PostConfirmCryptoTradeCommandListener,
    private val body: ConfirmCryptoTradeRequestBody,
    private val quoteId: String
) : NydigAPICommand<CryptoTransactionDetailModel>(listener, context) {

    interface PostConfirmCryptoTradeCommandListener : BaseCommand.CommandListener {
        fun onPostConfirmCryptoTradeSuccess(response: CryptoTransactionDetailModel?)
        fun onPostConfirmCryptoTradeFailure(response: ErrorResponse)
    }

    override fun onExecute() {
        // The quote id selects the order to execute, and the body carries the user, the accounts,
        // the side and the total. A success yields a transaction detail, not the pending model.
        api.postConfirmCryptoTrade(quoteId, body).enqueue(this)
    }

    override fun onSuccess(response: CryptoTransactionDetailModel?) {
        listener.onPostConfirmCryptoTradeSuccess(response)
    }

    override fun onFailure(errResponse: ErrorResponse) {
        listener.onPostConfirmCryptoTradeFailure(errResponse)
    }
}
