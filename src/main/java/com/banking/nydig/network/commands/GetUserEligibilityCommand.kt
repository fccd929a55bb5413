/*
 * Fetches the user registration configuration with the userRegConfigs key of the shared
 * configuration endpoint. onSuccess passes the whole response model, possibly null, to the
 * listener, and onFailure passes the error.
 */
package com.banking.nydig.network.commands

import android.content.Context
import app.command.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.net.NydigAPICommand
import com.banking.nydig.network.models.response.NydigResponseModel

/** Reads whether the customer may register for crypto (GET crypto-currency-configurations). */
class GetUserEligibilityCommand(
    context: Context,
    private val listener: GetUserEligibilityCommandListener
) : NydigAPICommand<NydigResponseModel>(listener, context) {

    interface GetUserEligibilityCommandListener : BaseCommand.CommandListener {
        fun onGetUserEligibilitySuccess(response: NydigResponseModel?)
        fun onGetUserEligibilityFailure(response: ErrorResponse)
    }

    override fun onExecute() {
        // Only the key differs from the other configuration commands. The result model is the same
        // and is not unwrapped here.
        api.getCryptoCurrencyConfiguration("userRegConfigs").enqueue(this)
    }

    override fun onSuccess(response: NydigResponseModel?) {
        listener.onGetUserEligibilitySuccess(response)
    }

    override fun onFailure(errResponse: ErrorResponse) {
        listener.onGetUserEligibilityFailure(errResponse)
    }
}
