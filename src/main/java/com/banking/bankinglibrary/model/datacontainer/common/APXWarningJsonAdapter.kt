/*
 * Converts APXWarning to and from a JSON object with the string fields "code" and "message", in
 * the same shape as the error adapter. Reading collects both values into nullable locals while
 * walking the object in any order, then builds the warning once the object ends. Writing emits
 * code, then message.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class APXWarningJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APXWarning>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  /**
   * One String adapter, looked up once, serves both code and message.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  public override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("APXWarning").append(')')
  }

  public override fun fromJson(reader: JsonReader): APXWarning {
    reader.beginObject()
    var code: String? = null
    var message: String? = null
    while (reader.hasNext()) {
      // An explicit JSON null for either field throws immediately with the reader's path. A
      // repeated name keeps its last value, and any other name is skipped along with its value.
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return APXWarning(
      code ?: throw Util.missingProperty("code", "code", reader),
      message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: APXWarning?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
