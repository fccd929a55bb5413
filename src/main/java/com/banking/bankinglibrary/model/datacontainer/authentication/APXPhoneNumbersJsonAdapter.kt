/*
 * Converts APXPhoneNumbers to and from JSON, where the single phoneNumber property is a JSON array
 * of strings. Unlike the properties of APXAuthentication, phoneNumber is required in both
 * directions. Reading collects it into a local and builds the object only after endObject, and
 * writing always emits it.
 */
package com.banking.bankinglibrary.model.datacontainer.authentication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class APXPhoneNumbersJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APXPhoneNumbers>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber")

  private val arrayOfStringAdapter: JsonAdapter<Array<String>> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "phoneNumber")

  public override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("APXPhoneNumbers").append(')')
  }

  public override fun fromJson(reader: JsonReader): APXPhoneNumbers {
    reader.beginObject()
    var phoneNumber: Array<String>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once, and a later duplicate name replaces the earlier
        // array.
        0 -> phoneNumber = arrayOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "phoneNumber", "phoneNumber", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If no phoneNumber name appeared, the local is still null and construction fails with an
    // exception naming the property and the reader path.
    return APXPhoneNumbers(
      phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: APXPhoneNumbers?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phoneNumber")
    arrayOfStringAdapter.toJson(writer, value_.phoneNumber)
    writer.endObject()
  }
}
