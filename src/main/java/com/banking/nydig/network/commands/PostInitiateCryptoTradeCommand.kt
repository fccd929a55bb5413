/*
 * Requests a quote for a buy or sell order. onExecute posts the body. On success the listener
 * receives a pending model with price, quantity, fees and time to live; on failure it receives the
 * error.
 */
package com.banking.nydig.network.commands

import android.content.Context
import app.command.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.net.NydigAPICommand
import com.banking.nydig.network.models.request.InitiateCryptoTradeRequestBody
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel

/** Asks for a quote on a buy or sell order (POST crypto-currency-orders). */
class PostInitiateCryptoTradeCommand(
    context: Context,
    private val listener: PostInitiateCryptoTradeCommandListener,
    private val body: InitiateCryptoTradeRequestBody
) : NydigAPICommand<CryptoTransactionPendingModel>(listener, context) {

    interface PostInitiateCryptoTradeCommandListener : BaseCommand.CommandListener {
        fun onPostInitiateCryptoTradeSuccess(response: CryptoTransactionPendingModel?)
        fun onPostInitiateCryptoTradeFailure(response: ErrorResponse)
    }

    override fun onExecute() {
        // The body has both an amount and a quantity, each nullable. Nothing here checks which one
        // is filled; that is left to the caller and the server.
        api.postInitiateCryptoTrade(body).enqueue(this)
    }

    override fun onSuccess(response: CryptoTransactionPendingModel?) {
        listener.onPostInitiateCryptoTradeSuccess(response)
    }

    override fun onFailure(errResponse: ErrorResponse) {
        listener.onPostInitiateCryptoTradeFailure(errResponse)
    }
}
