/*
 * Holds the list of account results, which may be null.
 */
package com.banking.nydig.network.models.response.trading

import com.squareup.moshi.JsonClass

/** Balances of the user's crypto accounts (GET crypto-currency-accounts). */
class CryptoUserAccountResponseModel(val results: List<Result>?) {

    /**
     * Moshi generates an adapter for Result at compile time. All its fields are non-null, so a
     * missing field makes parsing fail.
     */
    @JsonClass(generateAdapter = true)
    data class Result(
        val id: String,
        val created: String,
        val status: String,
        val balance: Double,
        val quantity: Double,
        val assetSymbol: String,
        val assetName: String
    )
}
