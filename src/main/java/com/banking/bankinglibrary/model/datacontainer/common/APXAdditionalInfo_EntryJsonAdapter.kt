/*
 * Maps one APXAdditionalInfo.Entry to and from a JSON object with a string "key" and a "value" of
 * any JSON type. The key goes through a String adapter and the value through the Moshi adapter for
 * Any, so on reading, the value's type follows the JSON rather than a declared class. Both fields
 * are required: JSON null or a missing field throws, and fields other than these two are skipped.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class APXAdditionalInfo_EntryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APXAdditionalInfo.Entry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  /**
   * With Moshi's standard object adapter, a JSON number comes back as a Double, an object as a Map
   * and an array as a List, so {"key":"n","value":3} reads with value 3.0.
   */
  private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "value")

  public override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("APXAdditionalInfo.Entry").append(')')
  }

  public override fun fromJson(reader: JsonReader): APXAdditionalInfo.Entry {
    reader.beginObject()
    var key: String? = null
    var value__: Any? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        1 -> value__ = anyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return APXAdditionalInfo.Entry(
      key ?: throw Util.missingProperty("key", "key", reader),
      value__ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: APXAdditionalInfo.Entry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("value")
    anyAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
