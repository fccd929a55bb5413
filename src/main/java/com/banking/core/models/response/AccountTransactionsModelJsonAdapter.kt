/*
 * Converts AccountTransactionsModel to and from JSON with Moshi, in the same way as the
 * per-transaction adapter. Keys are matched by index against a name table and values are read
 * through delegate adapters into locals, with accountId and sortOrder required. The list delegate
 * reads each element through the adapter Moshi supplies for AccountTransactionModel. The key
 * transactionHistoryResponse maps to the transactionModel property in both directions.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AccountTransactionsModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<AccountTransactionsModel>() {
    /**
     * Index order here must match the when branches in fromJson; the list is listed under its JSON
     * key, not under the property name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accountId",
        "range",
        "sortOrder",
        "transactionHistoryResponse",
        "transactionsCount"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "accountId")

    private val nullableRangeAdapter: JsonAdapter<AccountTransactionsModel.Range?> =
        moshi.adapter(
            AccountTransactionsModel.Range::class.java,
            emptySet(),
            "range"
        )

    /**
     * Types.newParameterizedType builds the List<AccountTransactionModel> type at runtime, because
     * a class literal alone would lose the element type.
     */
    private val nullableListOfAccountTransactionModelAdapter:
            JsonAdapter<List<AccountTransactionModel>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AccountTransactionModel::class.java
            ),
            emptySet(), "transactionModel"
        )

    /**
     * The boxed Integer type is requested through javaObjectType so that a null count stays null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "transactionsCount")

    override fun fromJson(reader: JsonReader): AccountTransactionsModel {
        var accountId: String? = null
        var range: AccountTransactionsModel.Range? = null
        var sortOrder: String? = null
        var transactionModel: List<AccountTransactionModel>? = null
        var transactionsCount: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accountId = stringAdapter.fromJson(reader)
                    // The elvis form reassigns the non-null result; a present but null value fails
                    // immediately.
                    accountId = accountId
                        ?: throw Util.unexpectedNull(
                            "accountId", "accountId",
                            reader
                        )
                }

                1 -> range = nullableRangeAdapter.fromJson(reader)
                2 -> {
                    sortOrder = stringAdapter.fromJson(reader)
                    sortOrder = sortOrder
                        ?: throw Util.unexpectedNull(
                            "sortOrder", "sortOrder",
                            reader
                        )
                }

                3 -> {
                    // A null or absent list is kept as null rather than an empty list, so callers
                    // must handle null separately from an empty array.
                    transactionModel = nullableListOfAccountTransactionModelAdapter.fromJson(reader)
                }

                4 -> transactionsCount = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"accountId":"1","sortOrder":"desc"} the result has a null range, list and count;
        // leaving out sortOrder instead makes missingProperty throw for it.
        return AccountTransactionsModel(
            accountId = accountId
                ?: throw Util.missingProperty(
                    "accountId",
                    "accountId",
                    reader
                ),
            range = range,
            sortOrder = sortOrder
                ?: throw Util.missingProperty(
                    "sortOrder",
                    "sortOrder",
                    reader
                ),
            transactionModel = transactionModel,
            transactionsCount = transactionsCount
        )
    }

    /**
     * Null models are rejected; writing a null requires a nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: AccountTransactionsModel?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("accountId")
        stringAdapter.toJson(writer, value_.accountId)

        writer.name("range")
        nullableRangeAdapter.toJson(writer, value_.range)

        writer.name("sortOrder")
        stringAdapter.toJson(writer, value_.sortOrder)

        // The list is written under transactionHistoryResponse, so fromJson matches it again at
        // index 3.
        writer.name("transactionHistoryResponse")
        nullableListOfAccountTransactionModelAdapter.toJson(writer, value_.transactionModel)

        writer.name("transactionsCount")
        nullableIntAdapter.toJson(writer, value_.transactionsCount)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AccountTransactionsModel)"
    }
}
