/*
 * Converts CryptoUserAccountResponse to and from JSON by handling only the outer object. It hands
 * the "results" array to a list adapter obtained from Moshi, which applies the Result adapter to
 * each element. fromJson accepts keys in any order, skips unknown keys, and fails if "results" is
 * null or absent.
 */
package com.banking.core.models.response.nydig.trading

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CryptoUserAccountResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CryptoUserAccountResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("results")

  private val listOfResultAdapter: JsonAdapter<List<CryptoUserAccountResponse.Result>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CryptoUserAccountResponse.Result::class.java), emptySet(), "results")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CryptoUserAccountResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): CryptoUserAccountResponse {
    var results: List<CryptoUserAccountResponse.Result>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here rather than being stored, because the model field is non-null. A
        // repeated "results" key overwrites the list read earlier.
        0 -> results = listOfResultAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("results", "results", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after endObject, so a missing "results" key is reported once the
    // whole object has been consumed.
    return CryptoUserAccountResponse(
        results = results ?: throw Util.missingProperty("results", "results", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CryptoUserAccountResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("results")
    listOfResultAdapter.toJson(writer, value.results)
    writer.endObject()
  }
}
