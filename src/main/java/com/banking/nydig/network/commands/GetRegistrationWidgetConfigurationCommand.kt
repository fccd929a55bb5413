/*
 * Fetches the registration widget texts from the shared configuration endpoint with the
 * regWidgetConfigs key. onSuccess passes the whole response model to the listener, which picks out
 * the registration section itself, and onFailure passes on the error.
 */
package com.banking.nydig.network.commands

import android.content.Context
import app.command.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.net.NydigAPICommand
import com.banking.nydig.network.models.response.NydigResponseModel

/** Reads the texts of the crypto registration widget (GET crypto-currency-configurations). */
class GetRegistrationWidgetConfigurationCommand(
    context: Context,
    private val listener: GetRegistrationWidgetConfigurationCommandListener
) : NydigAPICommand<NydigResponseModel>(listener, context) {

    interface GetRegistrationWidgetConfigurationCommandListener : BaseCommand.CommandListener {
        fun onGetRegistrationWidgetConfigurationSuccess(response: NydigResponseModel?)
        fun onGetRegistrationWidgetConfigurationFailure(response: ErrorResponse)
    }

    override fun onExecute() {
        // Changing this key changes which configuration section the server returns, while the
        // response type stays the same.
        api.getCryptoCurrencyConfiguration("regWidgetConfigs").enqueue(this)
    }

    override fun onSuccess(response: NydigResponseModel?) {
        listener.onGetRegistrationWidgetConfigurationSuccess(response)
    }

    override fun onFailure(errResponse: ErrorResponse) {
        listener.onGetRegistrationWidgetConfigurationFailure(errResponse)
    }
}
