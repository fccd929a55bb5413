/*
 * Reads and writes UserTradeConfigsModel as a JSON object with four optional Boolean flags and an
 * optional list of checking accounts. fromJson collects each known key into a local, skips unknown
 * keys and constructs the model once the object closes, leaving absent keys null, while toJson
 * writes the five keys in a fixed order. Two delegate adapters serve all five properties.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserTradeConfigsModelJsonAdapter(moshi: Moshi) : JsonAdapter<UserTradeConfigsModel>() {
    /**
     * Indices 0 to 4 follow this order and must line up with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isBuyEligible",
            "isSellEligible", "hasValidAddress", "hasValidCheckingAccount", "checkingAccounts")

    /**
     * One boxed Boolean adapter is shared by all four flag properties, both when reading and when
     * writing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isBuyEligible")

    /**
     * newParameterizedType keeps the element type, so each list item is read through the adapter
     * for CheckingAccountsModel; a bare List class would lose it.
     */
    private val nullableListOfCheckingAccountsModelAdapter: JsonAdapter<List<CheckingAccountsModel>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CheckingAccountsModel::class.java),
                    emptySet(), "checkingAccounts")

    override fun fromJson(reader: JsonReader): UserTradeConfigsModel {
        var isBuyEligible: Boolean? = null
        var isSellEligible: Boolean? = null
        var hasValidAddress: Boolean? = null
        var hasValidCheckingAccount: Boolean? = null
        var checkingAccounts: List<CheckingAccountsModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isBuyEligible = nullableBooleanAdapter.fromJson(reader)
                1 -> isSellEligible = nullableBooleanAdapter.fromJson(reader)
                2 -> hasValidAddress = nullableBooleanAdapter.fromJson(reader)
                3 -> hasValidCheckingAccount = nullableBooleanAdapter.fromJson(reader)
                4 -> checkingAccounts = nullableListOfCheckingAccountsModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserTradeConfigsModel(isBuyEligible, isSellEligible, hasValidAddress, hasValidCheckingAccount,
                checkingAccounts)
    }

    /**
     * A model with only isBuyEligible = true writes true under the first key, and the null ones
     * are kept or dropped according to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: UserTradeConfigsModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isBuyEligible")
        nullableBooleanAdapter.toJson(writer, value.isBuyEligible)
        writer.name("isSellEligible")
        nullableBooleanAdapter.toJson(writer, value.isSellEligible)
        writer.name("hasValidAddress")
        nullableBooleanAdapter.toJson(writer, value.hasValidAddress)
        writer.name("hasValidCheckingAccount")
        nullableBooleanAdapter.toJson(writer, value.hasValidCheckingAccount)
        writer.name("checkingAccounts")
        nullableListOfCheckingAccountsModelAdapter.toJson(writer, value.checkingAccounts)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserTradeConfigsModel)"
}
