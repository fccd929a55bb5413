package com.banking.nydig.flow.trade.models

/** Outcome of loading the trading widget configuration. */
sealed class TradeWidgetConfigsResponse {
    object NotInitialized : TradeWidgetConfigsResponse()
    object Success : TradeWidgetConfigsResponse()
    object ServerError : TradeWidgetConfigsResponse()
}
