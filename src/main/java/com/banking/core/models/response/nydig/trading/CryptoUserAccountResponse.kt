/*
 * Holds a parsed trading-account response: a list of Result entries with string fields plus
 * whole-number balance and quantity, with Moshi adapters generated for both types.
 */
package com.banking.core.models.response.nydig.trading

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CryptoUserAccountResponse(
    val results: List<Result>
) {
    @JsonClass(generateAdapter = true)
    data class Result(
        val id: String,

        val created: String,

        val status: String,

        val balance: Long,

        val quantity: Long,

        val assetSymbol: String,

        val assetName: String
    )
}
