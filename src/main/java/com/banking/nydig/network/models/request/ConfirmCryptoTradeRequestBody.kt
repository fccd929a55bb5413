package com.banking.nydig.network.models.request

/** Body of POST crypto-currency-orders/{id}/execute. */
data class ConfirmCryptoTradeRequestBody(
    val userId: String,
    val accountId: String,
    val hostAccountId: String?,
    val side: String,
    val total: Double
)
