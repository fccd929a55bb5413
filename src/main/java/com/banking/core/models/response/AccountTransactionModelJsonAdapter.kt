/*
 * Converts AccountTransactionModel to and from JSON objects with Moshi. fromJson reads the
 * object's keys once and matches each against a fixed name table by index. It reads each value
 * through a delegate adapter into a local, then builds the model, failing if any of the five
 * required fields is null or absent. toJson writes all thirteen fields back under the same names
 * in a fixed order. The name table and the when branches share indices, so the two must change
 * together.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Delegate adapters are looked up once from the given Moshi instance when the adapter is built,
 * then reused for every read and write.
 */
class AccountTransactionModelJsonAdapter(moshi: Moshi) : JsonAdapter<AccountTransactionModel>() {
    /**
     * Each name's position in this list is the index selectName returns, so "acctId" matches 0 and
     * "ledgerBalance" matches 12; inserting or reordering a name shifts every later index and must
     * be mirrored in the when branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "acctId",
        "amount",
        "amountToPrincipal",
        "amountToInterest",
        "checkImageIdentifier",
        "checkNumber",
        "creditTransaction",
        "depositSlipIdentifier",
        "description",
        "displayDescription",
        "pending",
        "transactionDate",
        "ledgerBalance"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "acctId")
    /**
     * Double::class.java is the primitive double type, whereas nullableDoubleAdapter asks for the
     * boxed type through javaObjectType so that its result can be null.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "amount")
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "amountToPrincipal")
    /**
     * Looked up with the same type as stringAdapter; only the callers differ, since values read
     * through this adapter are stored without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "checkImageIdentifier")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "creditTransaction")

    /**
     * Each local stays null until its key is seen; a key that occurs twice overwrites the earlier
     * value, so "amount":1.0 followed by "amount":2.0 yields 2.0.
     */
    override fun fromJson(reader: JsonReader): AccountTransactionModel {
        var acctId: String? = null
        var amount: Double? = null
        var amountToPrincipal: Double? = null
        var amountToInterest: Double? = null
        var checkImageIdentifier: String? = null
        var checkNumber: String? = null
        var creditTransaction: Boolean? = null
        var depositSlipIdentifier: String? = null
        var description: String? = null
        var displayDescription: String? = null
        var pending: Boolean? = null
        var transactionDate: String? = null
        var ledgerBalance: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields the key's index in options, or -1 for any name not listed, such as
            // a "memo" key.
            when (reader.selectName(options)) {
                0 -> {
                    acctId = stringAdapter.fromJson(reader)
                    // A required field that is present but null fails at once with a
                    // JsonDataException naming the field and the reader's path, rather than
                    // waiting for the check after the object ends.
                    if (acctId == null) {
                        throw Util.unexpectedNull("acctId", "acctId", reader)
                    }
                }
                1 -> {
                    amount = doubleAdapter.fromJson(reader)
                    if (amount == null) {
                        throw Util.unexpectedNull("amount", "amount", reader)
                    }
                }
                2 -> {
                    // Optional fields accept both an explicit null and a missing key, and the two
                    // cases cannot be told apart afterwards.
                    amountToPrincipal = nullableDoubleAdapter.fromJson(reader)
                }
                3 -> {
                    amountToInterest = nullableDoubleAdapter.fromJson(reader)
                }
                4 -> {
                    checkImageIdentifier = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    checkNumber = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    creditTransaction = booleanAdapter.fromJson(reader)
                    if (creditTransaction == null) {
                        throw Util.unexpectedNull(
                            "creditTransaction",
                            "creditTransaction", reader
                        )
                    }
                }
                7 -> {
                    depositSlipIdentifier = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    description = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    displayDescription = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    pending = booleanAdapter.fromJson(reader)
                    if (pending == null) {
                        throw Util.unexpectedNull("pending", "pending", reader)
                    }
                }
                11 -> {
                    transactionDate = stringAdapter.fromJson(reader)
                    if (transactionDate == null) {
                        throw Util.unexpectedNull(
                            "transactionDate",
                            "transactionDate", reader
                        )
                    }
                }
                12 -> {
                    ledgerBalance = nullableDoubleAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, including any nested object or array,
                    // must be consumed so that the next hasNext call sees the following key.
                    reader.skipValue()
                }
            }
        }
        // Arguments below are evaluated in order, so for {"acctId":"A1","amount":5.0} the field
        // reported by missingProperty is creditTransaction, even though pending and
        // transactionDate are also absent.
        reader.endObject()

        // Ensure that all required properties are set
        return AccountTransactionModel(
            acctId = acctId
                ?: throw Util.missingProperty(
                    "acctId",
                    "acctId",
                    reader
                ),
            amount = amount
                ?: throw Util.missingProperty(
                    "amount",
                    "amount",
                    reader
                ),
            amountToPrincipal = amountToPrincipal,
            amountToInterest = amountToInterest,
            checkImageIdentifier = checkImageIdentifier,
            checkNumber = checkNumber,
            creditTransaction = creditTransaction
                ?: throw Util.missingProperty(
                    "creditTransaction",
                    "creditTransaction",
                    reader
                ),
            depositSlipIdentifier = depositSlipIdentifier,
            description = description,
            displayDescription = displayDescription,
            pending = pending ?: throw Util.missingProperty(
                "pending",
                "pending",
                reader
            ),
            transactionDate = transactionDate
                ?: throw Util.missingProperty(
                    "transactionDate",
                    "transactionDate",
                    reader
                ),
            ledgerBalance = ledgerBalance
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccountTransactionModel?) {
        // Only non-null models are accepted; a null model needs this adapter wrapped with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in options order under the names fromJson reads, so the output can be
        // read back by fromJson; whether null optional fields appear as explicit nulls depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("acctId")
        stringAdapter.toJson(writer, value_.acctId)
        writer.name("amount")
        doubleAdapter.toJson(writer, value_.amount)
        writer.name("amountToPrincipal")
        nullableDoubleAdapter.toJson(writer, value_.amountToPrincipal)
        writer.name("amountToInterest")
        nullableDoubleAdapter.toJson(writer, value_.amountToInterest)
        writer.name("checkImageIdentifier")
        nullableStringAdapter.toJson(writer, value_.checkImageIdentifier)
        writer.name("checkNumber")
        nullableStringAdapter.toJson(writer, value_.checkNumber)
        writer.name("creditTransaction")
        booleanAdapter.toJson(writer, value_.creditTransaction)
        writer.name("depositSlipIdentifier")
        nullableStringAdapter.toJson(writer, value_.depositSlipIdentifier)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("displayDescription")
        nullableStringAdapter.toJson(writer, value_.displayDescription)
        writer.name("pending")
        booleanAdapter.toJson(writer, value_.pending)
        writer.name("transactionDate")
        stringAdapter.toJson(writer, value_.transactionDate)
        writer.name("ledgerBalance")
        nullableDoubleAdapter.toJson(writer, value_.ledgerBalance)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AccountTransactionModel)"
    }
}
