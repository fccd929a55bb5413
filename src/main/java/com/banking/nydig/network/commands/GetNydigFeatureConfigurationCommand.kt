/*
 * Fetches the feature configuration by asking the shared configuration endpoint for the
 * featureConfigs key. onSuccess hands the whole response model to the listener, not just the
 * feature section, and onFailure passes on the error.
 */
package com.banking.nydig.network.commands

import android.content.Context
import app.command.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.net.NydigAPICommand
import com.banking.nydig.network.models.response.NydigResponseModel

/** Reads the crypto feature configuration (GET crypto-currency-configurations). */
class GetNydigFeatureConfigurationCommand(
    context: Context,
    private val listener: GetNydigFeatureConfigurationCommandListener
) : NydigAPICommand<NydigResponseModel>(listener, context) {

    interface GetNydigFeatureConfigurationCommandListener : BaseCommand.CommandListener {
        fun onGetNydigFeatureConfigurationSuccess(response: NydigResponseModel?)
        fun onGetNydigFeatureConfigurationFailure(response: ErrorResponse)
    }

    override fun onExecute() {
        // The same getCryptoCurrencyConfiguration call serves several commands. Only this key
        // selects the featureConfigs section, so it has to match the name the server uses.
        api.getCryptoCurrencyConfiguration("featureConfigs").enqueue(this)
    }

    override fun onSuccess(response: NydigResponseModel?) {
        listener.onGetNydigFeatureConfigurationSuccess(response)
    }

    override fun onFailure(errResponse: ErrorResponse) {
        listener.onGetNydigFeatureConfigurationFailure(errResponse)
    }
}
