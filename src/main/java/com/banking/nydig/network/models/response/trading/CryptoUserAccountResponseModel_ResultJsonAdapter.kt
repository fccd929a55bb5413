/*
 * Converts the Result object of a crypto user account response to and from JSON with Moshi's
 * streaming reader and writer. fromJson matches each key to its index in options, skips unknown
 * keys and rejects an explicit JSON null for any field. After the object closes, every one of the
 * seven fields must have been seen, or construction fails with an exception naming the missing
 * field. toJson writes all seven fields through the same string and double adapters, which are
 * obtained once from the Moshi instance when the adapter is built.
 */
package com.banking.nydig.network.models.response.trading

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CryptoUserAccountResponseModel_ResultJsonAdapter(moshi: Moshi) :
  JsonAdapter<CryptoUserAccountResponseModel.Result>() {
  /**
   * selectName returns a position in this list, so the when branches 0 to 6 in fromJson must
   * follow this exact order; for example "balance" yields 3 and "assetName" yields 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "created", "status",
      "balance", "quantity", "assetSymbol", "assetName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "id")

  /**
   * Shared by balance and quantity, which are both read and written as numbers.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType,
      emptySet(), "balance")

  override fun toString(): String = "GeneratedJsonAdapter(CryptoUserAccountResponseModel.Result)"

  override fun fromJson(reader: JsonReader): CryptoUserAccountResponseModel.Result {
    // These locals start as null and stay null until their key is read, so a null after the loop
    // means the key never appeared in the object.
    var id: String? = null
    var created: String? = null
    var status: String? = null
    var balance: Double? = null
    var quantity: Double? = null
    var assetSymbol: String? = null
    var assetName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice simply overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once, separately from a missing key, which only
        // fails after endObject.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> created = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created",
            "created", reader)
        2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        3 -> balance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance",
            "balance", reader)
        4 -> quantity = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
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
    // Each missing field throws in argument order, so an object lacking both id and status reports
    // only id.
    return CryptoUserAccountResponseModel.Result(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        created = created ?: throw Util.missingProperty("created", "created", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        balance = balance ?: throw Util.missingProperty("balance", "balance", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        assetSymbol = assetSymbol ?: throw Util.missingProperty("assetSymbol", "assetSymbol",
            reader),
        assetName = assetName ?: throw Util.missingProperty("assetName", "assetName", reader)
    )
  }

  /**
   * The value must not be null; nullable output has to go through a null-safe wrapper, as the
   * exception message says.
   */
  override fun toJson(writer: JsonWriter, value: CryptoUserAccountResponseModel.Result?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, but fromJson does not rely on key order when
    // reading.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("created")
    stringAdapter.toJson(writer, value.created)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("balance")
    doubleAdapter.toJson(writer, value.balance)
    writer.name("quantity")
    doubleAdapter.toJson(writer, value.quantity)
    writer.name("assetSymbol")
    stringAdapter.toJson(writer, value.assetSymbol)
    writer.name("assetName")
    stringAdapter.toJson(writer, value.assetName)
    writer.endObject()
  }
}
