/*
 * Reads and writes one Result as a flat JSON object with seven named keys, each required and
 * non-null. Strings go through one shared String adapter and the two numeric fields through one
 * Long adapter, both obtained from Moshi at construction. fromJson collects values into nullable
 * locals in any key order and skips unknown keys. It only builds the Result after the object
 * closes, while toJson writes the keys back in a fixed order.
 */
package com.banking.core.models.response.nydig.trading

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CryptoUserAccountResponse_ResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CryptoUserAccountResponse.Result>() {
  /**
   * The position of each name here is the index selectName returns, so the branches 0 to 6 in
   * fromJson must keep the same order as this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "created", "status",
      "balance", "quantity", "assetSymbol", "assetName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The primitive long adapter is shared by both balance and quantity, even though it is requested
   * under the name "balance".
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "balance")

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("CryptoUserAccountResponse.Result").append(')') 
  }

  override fun fromJson(reader: JsonReader): CryptoUserAccountResponse.Result {
    // Each local starts null so that a key that never appears can be told apart from one that was
    // read.
    var id: String? = null
    var created: String? = null
    var status: String? = null
    var balance: Long? = null
    var quantity: Long? = null
    var assetSymbol: String? = null
    var assetName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"id": null, ...} fails here with an unexpected-null error naming id. An
        // input with no id key at all gets past the loop and fails at the missingProperty check
        // below.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> created = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created",
            "created", reader)
        2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        3 -> balance = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance", "balance",
            reader)
        4 -> quantity = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
            "quantity", reader)
        5 -> assetSymbol = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetSymbol",
            "assetSymbol", reader)
        6 -> assetName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetName",
            "assetName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in declaration order, so when several are absent the error names
    // the first missing one of id, created, status, balance, quantity, assetSymbol, assetName.
    return CryptoUserAccountResponse.Result(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        created = created ?: throw Util.missingProperty("created", "created", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        balance = balance ?: throw Util.missingProperty("balance", "balance", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        assetSymbol = assetSymbol ?: throw Util.missingProperty("assetSymbol", "assetSymbol", reader),
        assetName = assetName ?: throw Util.missingProperty("assetName", "assetName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CryptoUserAccountResponse.Result?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written, so toJson output always carries all seven keys in this order.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("created")
    stringAdapter.toJson(writer, value.created)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("balance")
    longAdapter.toJson(writer, value.balance)
    writer.name("quantity")
    longAdapter.toJson(writer, value.quantity)
    writer.name("assetSymbol")
    stringAdapter.toJson(writer, value.assetSymbol)
    writer.name("assetName")
    stringAdapter.toJson(writer, value.assetName)
    writer.endObject()
  }
}
