/*
 * Fetches the transaction list of one crypto account for one user. onExecute queues the call with
 * both ids, and the two callbacks pass the list model or the error to the listener.
 */
package com.banking.nydig.network.commands

import android.content.Context
import app.command.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.net.NydigAPICommand
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel

/** Lists the transactions of a crypto account (GET crypto-currency-transactions). */
class GetCryptoTransactionsCommand(
    context: Context,
    private val listener: Listener,
    private val accountId: String,
    private val userId: String
) : NydigAPICommand<CryptoTransactionsResponseModel>(listener, context) {

    interface Listener : BaseCommand.CommandListener {
        fun onGetCryptoTransactionsSuccess(response: CryptoTransactionsResponseModel?)
        fun onGetCryptoTransactionsFailure(response: ErrorResponse)
    }

    override fun onExecute() {
        // The account id goes first and the user id second. Both are strings, so swapping the
        // constructor arguments would send them to the wrong parameters with no type error.
        api.getCryptoTransactions(accountId, userId).enqueue(this)
    }

    override fun onSuccess(response: CryptoTransactionsResponseModel?) {
        listener.onGetCryptoTransactionsSuccess(response)
    }

    override fun onFailure(errResponse: ErrorResponse) {
        listener.onGetCryptoTransactionsFailure(errResponse)
    }
}
