package tradeadapter

import android.content.Context
import android.widget.ArrayAdapter
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.commands.GetCryptoHistoricalDataCommand

/** Spinner entries of the price-history periods, in the order of the lookback values. */
class CryptoHistoryAdapter(context: Context, tradingWidgetModel: TradingWidgetModel?) :
    ArrayAdapter<String>(
        context,
        android.R.layout.simple_spinner_item,
        GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum.values().map { it.value }
    ) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
