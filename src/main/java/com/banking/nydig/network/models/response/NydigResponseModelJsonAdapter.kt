/*
 * Converts NydigResponseModel to and from a JSON object, one key per property. Reading walks the
 * object's keys and matches each against a fixed name table. It hands each value to the delegate
 * adapter for that section and builds the model from whatever was found once the object ends.
 * Writing emits all six names in a fixed order, each followed by its section written through the
 * same delegate. The delegates are built once from the Moshi instance at construction and are
 * shared by every read and write.
 */
package com.banking.nydig.network.models.response

import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NydigResponseModelJsonAdapter(moshi: Moshi) : JsonAdapter<NydigResponseModel>() {
    /**
     * Position in this list is the index selectName returns, so the order here must match branches
     * 0 to 5 in fromJson; reordering one without the other would put sections in the wrong
     * properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tradeWidgetConfigs",
            "featureConfigs", "regWidgetConfigs", "userRegConfigs", "userTradeConfigs", "agreements")

    /**
     * Each delegate is looked up once at construction, so if Moshi cannot build an adapter for one
     * of these types, creating this adapter fails rather than the first read.
     */
    private val nullableTradingWidgetModelAdapter: JsonAdapter<TradingWidgetModel?> =
            moshi.adapter(TradingWidgetModel::class.java, emptySet(), "tradeWidgetConfigs")

    private val nullableFeatureConfigsModelAdapter: JsonAdapter<FeatureConfigsModel?> =
            moshi.adapter(FeatureConfigsModel::class.java, emptySet(), "featureConfigs")

    private val nullableRegistrationWidgetModelAdapter: JsonAdapter<RegistrationWidgetModel?> =
            moshi.adapter(RegistrationWidgetModel::class.java, emptySet(), "regWidgetConfigs")

    private val nullableUserRegConfigsModelAdapter: JsonAdapter<UserRegConfigsModel?> =
            moshi.adapter(UserRegConfigsModel::class.java, emptySet(), "userRegConfigs")

    private val nullableUserTradeConfigsModelAdapter: JsonAdapter<UserTradeConfigsModel?> =
            moshi.adapter(UserTradeConfigsModel::class.java, emptySet(), "userTradeConfigs")

    private val nullableAgreementsModelAdapter: JsonAdapter<AgreementsModel?> =
            moshi.adapter(AgreementsModel::class.java, emptySet(), "agreements")

    override fun fromJson(reader: JsonReader): NydigResponseModel {
        var tradeWidgetConfigs: TradingWidgetModel? = null
        var featureConfigs: FeatureConfigsModel? = null
        var regWidgetConfigs: RegistrationWidgetModel? = null
        var userRegConfigs: UserRegConfigsModel? = null
        var userTradeConfigs: UserTradeConfigsModel? = null
        var agreements: AgreementsModel? = null
        reader.beginObject()
        // A key repeated in the input is read each time and the last value wins, while a key never
        // seen leaves its property null; for example {"agreements":{...},"other":1} yields a model
        // with only agreements set, because "other" takes the -1 branch and is skipped.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tradeWidgetConfigs = nullableTradingWidgetModelAdapter.fromJson(reader)
                1 -> featureConfigs = nullableFeatureConfigsModelAdapter.fromJson(reader)
                2 -> regWidgetConfigs = nullableRegistrationWidgetModelAdapter.fromJson(reader)
                3 -> userRegConfigs = nullableUserRegConfigsModelAdapter.fromJson(reader)
                4 -> userTradeConfigs = nullableUserTradeConfigsModelAdapter.fromJson(reader)
                5 -> agreements = nullableAgreementsModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NydigResponseModel(tradeWidgetConfigs, featureConfigs, regWidgetConfigs, userRegConfigs,
                userTradeConfigs, agreements)
    }

    override fun toJson(writer: JsonWriter, value: NydigResponseModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Whether a null section appears as a key with a null value or is dropped follows the
        // writer's serializeNulls setting.
        writer.name("tradeWidgetConfigs")
        nullableTradingWidgetModelAdapter.toJson(writer, value.tradeWidgetConfigs)
        writer.name("featureConfigs")
        nullableFeatureConfigsModelAdapter.toJson(writer, value.featureConfigs)
        writer.name("regWidgetConfigs")
        nullableRegistrationWidgetModelAdapter.toJson(writer, value.regWidgetConfigs)
        writer.name("userRegConfigs")
        nullableUserRegConfigsModelAdapter.toJson(writer, value.userRegConfigs)
        writer.name("userTradeConfigs")
        nullableUserTradeConfigsModelAdapter.toJson(writer, value.userTradeConfigs)
        writer.name("agreements")
        nullableAgreementsModelAdapter.toJson(writer, value.agreements)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NydigResponseModel)"
}
