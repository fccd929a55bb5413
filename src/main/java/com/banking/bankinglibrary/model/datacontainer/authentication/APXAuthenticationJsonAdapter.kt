/*
 * Converts APXAuthentication to and from JSON with Moshi, one property at a time. The constructor
 * asks the given Moshi for one adapter per value type and keeps it, so every string property
 * shares one adapter, and phoneNumbers and validatedPhoneNumbers share another. fromJson starts
 * from a no-arg APXAuthentication and fills the properties the stream names, in the stream's
 * order. toJson writes the present properties in one fixed order. The options list and the
 * branches of fromJson must stay aligned, because a name is recognised only by its position in
 * that list.
 */
package com.banking.bankinglibrary.model.datacontainer.authentication

import com.banking.bankinglibrary.model.datacontainer.common.APXAdditionalInfo
import com.banking.bankinglibrary.model.datacontainer.common.APXWarnings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes APXAuthentication. Every property is optional: absent names stay null, JSON
 * nulls are kept as null, unknown names are skipped, and toJson leaves out null properties.
 */
internal class APXAuthenticationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APXAuthentication>() {
  /**
   * selectName returns the position of the matched name in this list, from 0 for userName up to 15
   * for warnings. Inserting or reordering a name here shifts every later index, so the when
   * branches in fromJson must move with it or values land in the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userName", "password",
      "oldPassword", "institutionId", "oneTimePasscode", "status", "phoneNumbers",
      "validatedPhoneNumbers", "validatedTotpToken", "privateDevice", "requestChannel",
      "alternateCredentialValue", "alternateCredentialType", "deviceId", "additionalInfo", "warnings")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)

  private val statusAdapter: JsonAdapter<APXAuthentication.Status?> =
      moshi.adapter(APXAuthentication.Status::class.java)

  private val phoneNumbersAdapter: JsonAdapter<APXPhoneNumbers?> =
      moshi.adapter(APXPhoneNumbers::class.java)

  private val totpTokenAdapter: JsonAdapter<APXTOTPToken?> = moshi.adapter(APXTOTPToken::class.java)

  /**
   * The boxed java.lang.Boolean type is requested rather than the primitive boolean, whose Moshi
   * adapter reads with nextBoolean and does not accept a JSON null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType)

  private val requestChannelAdapter: JsonAdapter<APXAuthentication.RequestChannel?> =
      moshi.adapter(APXAuthentication.RequestChannel::class.java)

  private val alternateCredentialTypeAdapter: JsonAdapter<APXAuthentication.AlternateCredentialType?> =
      moshi.adapter(APXAuthentication.AlternateCredentialType::class.java)

  private val additionalInfoAdapter: JsonAdapter<APXAdditionalInfo?> =
      moshi.adapter(APXAdditionalInfo::class.java)

  private val warningsAdapter: JsonAdapter<APXWarnings?> = moshi.adapter(APXWarnings::class.java)

  override fun toString(): String = "GeneratedJsonAdapter(APXAuthentication)"

  override fun fromJson(reader: JsonReader): APXAuthentication {
    val result = APXAuthentication()
    reader.beginObject()
    while (reader.hasNext()) {
      // A name seen twice is assigned twice, so the later value wins:
      // {"userName":"a","userName":"b"} leaves userName as "b".
      when (reader.selectName(options)) {
        0 -> result.userName = stringAdapter.fromJson(reader)
        1 -> result.password = stringAdapter.fromJson(reader)
        2 -> result.oldPassword = stringAdapter.fromJson(reader)
        3 -> result.institutionId = stringAdapter.fromJson(reader)
        4 -> result.oneTimePasscode = stringAdapter.fromJson(reader)
        5 -> result.status = statusAdapter.fromJson(reader)
        6 -> result.phoneNumbers = phoneNumbersAdapter.fromJson(reader)
        7 -> result.validatedPhoneNumbers = phoneNumbersAdapter.fromJson(reader)
        8 -> result.validatedTotpToken = totpTokenAdapter.fromJson(reader)
        9 -> result.privateDevice = booleanAdapter.fromJson(reader)
        10 -> result.requestChannel = requestChannelAdapter.fromJson(reader)
        11 -> result.alternateCredentialValue = stringAdapter.fromJson(reader)
        12 -> result.alternateCredentialType = alternateCredentialTypeAdapter.fromJson(reader)
        13 -> result.deviceId = stringAdapter.fromJson(reader)
        14 -> result.additionalInfo = additionalInfoAdapter.fromJson(reader)
        15 -> result.warnings = warningsAdapter.fromJson(reader)
        -1 -> {
          // On -1, selectName has not consumed the name, so skipName must come first; skipValue
          // then drops the whole value, including any nested object or array.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return result
  }

  /**
   * The object itself may not be written as null here. A nullable field holding APXAuthentication
   * needs this adapter wrapped with nullSafe(), which writes a JSON null before this method is
   * reached.
   */
  override fun toJson(writer: JsonWriter, value_: APXAuthentication?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Each name is written just before its value, so a property whose let block does not run adds
    // neither. The output order is this sequence, not the order in which fromJson read the names.
    value_.userName?.let { writer.name("userName"); stringAdapter.toJson(writer, it) }
    value_.password?.let { writer.name("password"); stringAdapter.toJson(writer, it) }
    value_.oldPassword?.let { writer.name("oldPassword"); stringAdapter.toJson(writer, it) }
    value_.institutionId?.let { writer.name("institutionId"); stringAdapter.toJson(writer, it) }
    value_.oneTimePasscode?.let { writer.name("oneTimePasscode"); stringAdapter.toJson(writer, it) }
    value_.status?.let { writer.name("status"); statusAdapter.toJson(writer, it) }
    value_.phoneNumbers?.let { writer.name("phoneNumbers"); phoneNumbersAdapter.toJson(writer, it) }
    value_.validatedPhoneNumbers?.let { writer.name("validatedPhoneNumbers"); phoneNumbersAdapter.toJson(writer, it) }
    value_.validatedTotpToken?.let { writer.name("validatedTotpToken"); totpTokenAdapter.toJson(writer, it) }
    value_.privateDevice?.let { writer.name("privateDevice"); booleanAdapter.toJson(writer, it) }
    value_.requestChannel?.let { writer.name("requestChannel"); requestChannelAdapter.toJson(writer, it) }
    value_.alternateCredentialValue?.let { writer.name("alternateCredentialValue"); stringAdapter.toJson(writer, it) }
    value_.alternateCredentialType?.let { writer.name("alternateCredentialType"); alternateCredentialTypeAdapter.toJson(writer, it) }
    value_.deviceId?.let { writer.name("deviceId"); stringAdapter.toJson(writer, it) }
    value_.additionalInfo?.let { writer.name("additionalInfo"); additionalInfoAdapter.toJson(writer, it) }
    value_.warnings?.let { writer.name("warnings"); warningsAdapter.toJson(writer, it) }
    writer.endObject()
  }
}
