/*
 * Starts a price-history load for the given lookback. It marks the data source as loading, makes
 * it the controller's history listener, and then runs the history command with the controller.
 */
package app.crypto.trading

import app.crypto.data.CryptoDataSource
import com.banking.nydig.network.commands.GetCryptoHistoricalDataCommand
import tradeinteractor.CryptoTradeInteractor

/** Loads the dashboard's price history through the trading controller into the data source. */
class CryptoDashboardDependencies : CryptoTradeInteractor {

    /**
     * Both properties must be assigned before loadHistoricalData is called, or the first access
     * throws.
     */
    lateinit var dataSource: CryptoDataSource
    lateinit var controller: CryptoTradingController

    override fun loadHistoricalData(lookback: GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum) {
        dataSource.onLoadingStarted()
        controller.historicalDataListener = dataSource
        GetCryptoHistoricalDataCommand(controller.context, controller, lookback).execute()
    }
}
