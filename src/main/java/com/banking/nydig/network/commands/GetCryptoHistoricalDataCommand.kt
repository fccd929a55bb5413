/*
 * Fetches price history for one of five chart periods. onExecute queues the API call with the
 * period's server code, and onSuccess and onFailure pass the outcome to the listener, which has to
 * handle both. A null success body reaches the listener unchanged.
 */
package com.banking.nydig.network.commands

import android.content.Context
import app.command.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel
import com.banking.nydig.network.net.NydigAPICommand

/** Reads the bitcoin price history for a lookback period (GET crypto-currency-ticker). */
class GetCryptoHistoricalDataCommand(
    context: Context,
    private val listener: GetCryptoHistoricalDataCommandListener,
    private val lookback: CryptoHistoricalDataLookbackEnum
) : NydigAPICommand<CryptoHistoricalDataResponseModel>(listener, context) {

    /** The periods the chart can show, with the value the server expects. */
    enum class CryptoHistoricalDataLookbackEnum(val value: String) {
        /**
         * The string value goes to the server, not the enum name: WEEK sends 1W and ALL sends ALL.
         */
        DAY("1D"), WEEK("1W"), MONTH("1M"), YEAR("1Y"), ALL("ALL")
    }

    interface GetCryptoHistoricalDataCommandListener : BaseCommand.CommandListener {
        fun onGetCryptoHistoricalDataCommandSuccess(response: CryptoHistoricalDataResponseModel?)
        fun onGetCryptoHistoricalDataCommandFailure(response: ErrorResponse)
    }

    override fun onExecute() {
        api.getCryptoHistoricalData(lookback.value).enqueue(this)
    }

    override fun onSuccess(response: CryptoHistoricalDataResponseModel?) {
        listener.onGetCryptoHistoricalDataCommandSuccess(response)
    }

    override fun onFailure(errResponse: ErrorResponse) {
        listener.onGetCryptoHistoricalDataCommandFailure(errResponse)
    }
}
