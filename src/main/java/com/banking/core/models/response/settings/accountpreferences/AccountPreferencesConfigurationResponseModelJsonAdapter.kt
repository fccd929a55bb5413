/*
 * Reads and writes AccountPreferencesConfigurationResponseModel, whose only JSON key is "configs"
 * and whose value may be null. fromJson tracks with a bitmask whether the key appeared. If it did,
 * the model's ordinary constructor is called. If not, a constructor taking the mask and a marker
 * is looked up by reflection once, cached, and used instead.
 */
package com.banking.core.models.response.settings.accountpreferences

import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel.Configs
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccountPreferencesConfigurationResponseModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccountPreferencesConfigurationResponseModel>() {
  @Volatile
  private var constructorRef: Constructor<AccountPreferencesConfigurationResponseModel>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("configs")

  private val nullableConfigsAdapter: JsonAdapter<Configs?> =
      moshi.adapter(Configs::class.java, emptySet(), "configs")

  override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("AccountPreferencesConfigurationResponseModel")
          .append(')')
  }

  override fun fromJson(reader: JsonReader): AccountPreferencesConfigurationResponseModel {
    var configs: Configs? = null
    // Bit 0 is cleared once "configs" has been read
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is accepted and stored here and still clears the bit, so an explicit null
          // counts as present and does not fall back to a default.
          configs = nullableConfigsAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Worked example: -1 has every bit set, and clearing bit 0 with and 1.inv() gives -2. So -2
    // means configs was read and -1 means it was absent.
    if (mask0 == -2) {
      return AccountPreferencesConfigurationResponseModel(
          configs = configs
      )
    }
    // Missing fields: use the synthetic constructor so the model's defaults apply
    val localConstructor: Constructor<AccountPreferencesConfigurationResponseModel> =
        this.constructorRef ?: AccountPreferencesConfigurationResponseModel::class.java
            .getDeclaredConstructor(Configs::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask is passed unchanged, with bit 0 still set to mark configs as not supplied; the
    // trailing null fills the marker parameter.
    return localConstructor.newInstance(
        configs,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: AccountPreferencesConfigurationResponseModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("configs")
    // The nullable adapter passes a null configs on to the writer instead of throwing, unlike the
    // null check on the model itself above.
    nullableConfigsAdapter.toJson(writer, value_.configs)
    writer.endObject()
  }
}
