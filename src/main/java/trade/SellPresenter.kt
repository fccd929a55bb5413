package trade

/** A crypto sell screen that applies the trade widget configuration once it is loaded. */
interface SellPresenter {
    fun applyTradeWidgetConfigs()
}
