/*
 * Holds one account's transaction history, reading the list from the JSON key
 * transactionHistoryResponse, plus an optional date range.
 */
package com.banking.core.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AccountTransactionsModel(
    public val accountId: String,
    public val range: Range?,
    public val sortOrder: String,
    @Json(name = "transactionHistoryResponse")
    public val transactionModel: List<AccountTransactionModel>?,
    public val transactionsCount: Int?
) : BaseResponse() {
    public data class Range(
        public val endDate: String?,
        public val startDate: String?
    )
}
