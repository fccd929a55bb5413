/*
 * Reads and writes UserRegConfigsModel as a JSON object holding a single optional Boolean key, and
 * ignores any other keys on input. For example, {"isRegistrationEligible":true,"x":1} matches
 * index 0 for the first key and skips the second through the -1 branch, yielding
 * UserRegConfigsModel(true); an empty object {} yields UserRegConfigsModel(null).
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserRegConfigsModelJsonAdapter(moshi: Moshi) : JsonAdapter<UserRegConfigsModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isRegistrationEligible")

    /**
     * javaObjectType asks Moshi for the boxed Boolean adapter rather than the primitive one, so
     * the property can hold null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isRegistrationEligible")

    override fun fromJson(reader: JsonReader): UserRegConfigsModel {
        var isRegistrationEligible: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isRegistrationEligible = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserRegConfigsModel(isRegistrationEligible)
    }

    override fun toJson(writer: JsonWriter, value: UserRegConfigsModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isRegistrationEligible")
        nullableBooleanAdapter.toJson(writer, value.isRegistrationEligible)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserRegConfigsModel)"
}
