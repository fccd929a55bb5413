/*
 * Maps the spinner position to the lookback at the same index of the enum's values, the same order
 * in which CryptoHistoryAdapter lists its entries.
 */
package tradeview

import android.view.View
import android.widget.AdapterView
import com.banking.nydig.flow.tradedashboard.view.CryptoTradeDashboardView
import com.banking.nydig.network.commands.GetCryptoHistoricalDataCommand

/** Tells the dashboard's listener which price-history period was picked in the spinner. */
class HistorySelectionListener(private val view: CryptoTradeDashboardView) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
        val lookbacks = GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum.values()
        // A position outside the values, such as one equal to their count, is ignored; a null
        // viewListener also drops the choice.
        if (position in lookbacks.indices) {
            view.viewListener?.onLookbackSelected(lookbacks[position])
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
