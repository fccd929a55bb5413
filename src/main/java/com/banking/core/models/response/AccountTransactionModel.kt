package com.banking.core.models.response

/** One transaction of GET v1/epoxy/history/transactions (read by AccountTransactionModelJsonAdapter). */
data class AccountTransactionModel(
    val acctId: String,
    val amount: Double,
    val amountToPrincipal: Double?,
    val amountToInterest: Double?,
    val checkImageIdentifier: String?,
    val checkNumber: String?,
    val creditTransaction: Boolean,
    val depositSlipIdentifier: String?,
    val description: String?,
    val displayDescription: String?,
    val pending: Boolean,
    val transactionDate: String,
    val ledgerBalance: Double?
)
