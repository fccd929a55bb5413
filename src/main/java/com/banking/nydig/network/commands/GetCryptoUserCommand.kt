/*
 * Fetches the crypto user with no argument. onExecute queues the request, and onSuccess and
 * onFailure pass the user model or the error to the listener unchanged.
 */
package com.banking.nydig.network.commands

import android.content.Context
import app.command.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.net.NydigAPICommand
import com.banking.nydig.network.models.response.CryptoUserResponseModel

/** Reads the crypto user of the logged-in customer (GET crypto-currency-users). */
class GetCryptoUserCommand(
    context: Context,
    private val listener: GetCryptoUserCommandListener
) : NydigAPICommand<CryptoUserResponseModel>(listener, context) {

    interface GetCryptoUserCommandListener : BaseCommand.CommandListener {
        fun onGetCryptoUserSuccess(response: CryptoUserResponseModel?)
        fun onGetCryptoUserFailure(response: ErrorResponse)
    }

    override fun onExecute() {
        // The call takes no parameter, so the same request is sent each time the command executes.
        api.getCryptoCurrencyUser().enqueue(this)
    }

    override fun onSuccess(response: CryptoUserResponseModel?) {
        listener.onGetCryptoUserSuccess(response)
    }

    override fun onFailure(errResponse: ErrorResponse) {
        listener.onGetCryptoUserFailure(errResponse)
    }
}
