/*
 * Inflates the sell screen's layout and holds its binding, with the listener, trade-flow callbacks
 * and AppConfig's trading widget model.
 */
package com.banking.nydig.flow.sell.view

import android.content.Context
import android.view.LayoutInflater
import app.sell.bridge.TradeFlowCallbacks
import com.banking.nydig.R
import com.banking.nydig.databinding.ActivityCryptoSellBinding
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import app.common.AppConfig
import listeners.SellListener

class CryptoSellView(
    context: Context,
    val listener: SellListener,
    @JvmField val controllerViewObserver: TradeFlowCallbacks,
    inflater: LayoutInflater,
) {

    /**
     * Read from AppConfig on first access and cached; widgetConfigs returns this same value.
     */
    val tradeWidgetConfigsModel: TradingWidgetModel by lazy {
        AppConfig.tradeWidgetConfigsModel
    }

    val widgetConfigs: TradingWidgetModel
        get() = tradeWidgetConfigsModel

    @JvmField
    var binding: ActivityCryptoSellBinding = inflater.inflate(R.layout.activity_crypto_sell, null, false).let {
        ActivityCryptoSellBinding.bind(it)
    }

    @JvmField
    val viewBinding: ActivityCryptoSellBinding = binding

}
