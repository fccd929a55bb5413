/*
 * Fetches the detail of one transaction by its id. onExecute queues the call, and onSuccess and
 * onFailure pass the body or the error to the listener unchanged.
 */
package com.banking.nydig.network.commands

import android.content.Context
import app.command.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.net.NydigAPICommand
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel

/** Reads one crypto transaction (GET crypto-currency-transaction). */
class GetCryptoTransactionCommand(
    context: Context,
    private val listener: Listener,
    private val transactionId: String
) : NydigAPICommand<CryptoTransactionDetailModel>(listener, context) {

    interface Listener : BaseCommand.CommandListener {
        fun onGetCryptoTransactionSuccess(response: CryptoTransactionDetailModel?)
        fun onGetCryptoTransactionFailure(response: ErrorResponse)
    }

    override fun onExecute() {
        // The command hands itself to enqueue as the callback of the queued call. The id is sent
        // as given, with no check for empty text.
        api.getCryptoTransactionDetail(transactionId).enqueue(this)
    }

    override fun onSuccess(response: CryptoTransactionDetailModel?) {
        listener.onGetCryptoTransactionSuccess(response)
    }

    override fun onFailure(errResponse: ErrorResponse) {
        listener.onGetCryptoTransactionFailure(errResponse)
    }
}
