package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonClass

/**
 * Data class that provides info about current user trading eligibility
 * **/
@JsonClass(generateAdapter = true)
data class UserTradeConfigsModel(
    val isBuyEligible: Boolean?,
    val isSellEligible: Boolean?,
    val hasValidAddress: Boolean?,
    val hasValidCheckingAccount: Boolean?,
    val checkingAccounts: List<CheckingAccountsModel>?
)
