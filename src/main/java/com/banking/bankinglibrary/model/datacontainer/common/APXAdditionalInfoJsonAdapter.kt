/*
 * Reads and writes APXAdditionalInfo as a JSON object whose "entry" field is a JSON array. Each
 * element of that array goes to whatever adapter the Moshi instance supplies for
 * APXAdditionalInfo.Entry. Only "entry" is kept and other fields are skipped, while a null or
 * absent entry array fails the read.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class APXAdditionalInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APXAdditionalInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("entry")

  /**
   * Built once in the constructor from Types.arrayOf, so the Moshi instance must be able to supply
   * an Entry adapter at construction time.
   */
  private val arrayOfEntryAdapter: JsonAdapter<Array<APXAdditionalInfo.Entry>> =
      moshi.adapter(Types.arrayOf(APXAdditionalInfo.Entry::class.java), emptySet(), "entry")

  public override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("APXAdditionalInfo").append(')')
  }

  public override fun fromJson(reader: JsonReader): APXAdditionalInfo {
    reader.beginObject()
    var entry: Array<APXAdditionalInfo.Entry>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> entry = arrayOfEntryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entry",
            "entry", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return APXAdditionalInfo(
      entry ?: throw Util.missingProperty("entry", "entry", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: APXAdditionalInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entry")
    // An empty array writes as [] and reads back as an empty array, unlike an absent field, which
    // throws on reading.
    arrayOfEntryAdapter.toJson(writer, value_.entry)
    writer.endObject()
  }
}
