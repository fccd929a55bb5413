/*
 * Converts between APXTOTPToken and a JSON object holding a single string field "id". Reading
 * matches names against a precomputed option list, and writing emits that one field back. A
 * present but null id throws at once, an absent id throws after the object closes, and any other
 * field is skipped.
 */
package com.banking.bankinglibrary.model.datacontainer.authentication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class APXTOTPTokenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APXTOTPToken>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  public override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("APXTOTPToken").append(')')
  }

  public override fun fromJson(reader: JsonReader): APXTOTPToken {
    reader.beginObject()
    var id: String? = null
    while (reader.hasNext()) {
      // selectName returns 0 for "id" and -1 for any other name; if "id" appears twice, the later
      // value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return APXTOTPToken(
      id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: APXTOTPToken?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
