/*
 * Fetches the trade widget texts from the shared configuration endpoint with the
 * tradeWidgetConfigs key. Unlike the other configuration commands, onSuccess unwraps the response
 * and gives the listener only its trade widget section. So the listener's type differs from the
 * command's result type.
 */
package com.banking.nydig.network.commands

import android.content.Context
import app.command.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.net.NydigAPICommand
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.models.response.NydigResponseModel

/** Reads the texts of the crypto trade widget (GET crypto-currency-configurations). */
class GetTradeWidgetConfigurationCommand(
    context: Context,
    private val listener: GetTradeWidgetConfigurationCommandListener
) : NydigAPICommand<NydigResponseModel>(listener, context) {

    interface GetTradeWidgetConfigurationCommandListener : BaseCommand.CommandListener {
        fun onGetTradeWidgetConfigurationSuccess(response: TradingWidgetModel?)
        fun onGetTradeWidgetConfigurationFailure(response: ErrorResponse)
    }

    override fun onExecute() {
        api.getCryptoCurrencyConfiguration("tradeWidgetConfigs").enqueue(this)
    }

    override fun onSuccess(response: NydigResponseModel?) {
        // A null body and a missing section both reach the listener as null.
        listener.onGetTradeWidgetConfigurationSuccess(response?.tradeWidgetConfigs)
    }

    override fun onFailure(errResponse: ErrorResponse) {
        listener.onGetTradeWidgetConfigurationFailure(errResponse)
    }
}
