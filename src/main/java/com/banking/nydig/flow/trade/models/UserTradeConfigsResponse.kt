package com.banking.nydig.flow.trade.models

/** Outcome of checking whether the user may trade, and why not. */
sealed class UserTradeConfigsResponse {
    object NotInitialized : UserTradeConfigsResponse()
    object Success : UserTradeConfigsResponse()
    object ServerError : UserTradeConfigsResponse()
    object InvalidAddress : UserTradeConfigsResponse()
    object InvalidCheckingAccount : UserTradeConfigsResponse()
    object IsNotBuyEligible : UserTradeConfigsResponse()
    object IsNotSellEligible : UserTradeConfigsResponse()
    object IsNotBuyAndSellEligible : UserTradeConfigsResponse()
}
