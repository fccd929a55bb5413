package com.banking.nydig.network.models.request

/** Body of POST crypto-currency-orders: who trades, which side, and the amount or quantity. */
data class InitiateCryptoTradeRequestBody(
    val userId: String,
    val accountId: String,
    val side: String,
    val amount: Double?,
    val quantity: Double?
)
