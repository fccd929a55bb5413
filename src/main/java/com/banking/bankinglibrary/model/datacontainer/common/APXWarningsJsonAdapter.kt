/*
 * Reads and writes APXWarnings as a JSON object whose "warning" field is an array of warning
 * objects, each handled by the adapter Moshi provides for APXWarning. The array adapter is
 * resolved once, when this adapter is built. Unknown fields are skipped, while a null or missing
 * "warning" field throws rather than yielding an empty array.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class APXWarningsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APXWarnings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("warning")

  private val arrayOfAPXWarningAdapter: JsonAdapter<Array<APXWarning>> =
      moshi.adapter(Types.arrayOf(APXWarning::class.java), emptySet(), "warning")

  public override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("APXWarnings").append(')')
  }

  public override fun fromJson(reader: JsonReader): APXWarnings {
    reader.beginObject()
    var warning: Array<APXWarning>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> warning = arrayOfAPXWarningAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "warning", "warning", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return APXWarnings(
      warning ?: throw Util.missingProperty("warning", "warning", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: APXWarnings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("warning")
    // The whole array goes to the array adapter, which writes each element in order; an empty
    // array writes as [].
    arrayOfAPXWarningAdapter.toJson(writer, value_.warning)
    writer.endObject()
  }
}
