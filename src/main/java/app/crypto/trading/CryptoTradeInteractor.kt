package app.crypto.trading

import com.banking.nydig.network.commands.GetCryptoHistoricalDataCommand

/** Loads the bitcoin price history shown on the trade dashboard. */
interface CryptoTradeInteractor {
    fun loadHistoricalData(lookback: GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum)
}
