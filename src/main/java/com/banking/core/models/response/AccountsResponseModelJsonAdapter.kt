/*
 * Converts AccountsResponseModel to and from JSON with Moshi, handing each field to a child
 * adapter that the constructor obtains once from the Moshi instance. Reading walks the object's
 * keys by index against a fixed option list and collects values in locals. It also tracks, in a
 * bit mask, which of five defaulted parameters were present. The mask decides between the plain
 * constructor and a reflectively found defaults constructor, which is cached for later reads.
 * Writing emits all fourteen keys in a fixed order.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccountsResponseModelJsonAdapter(moshi: Moshi) : JsonAdapter<AccountsResponseModel>() {

    @Volatile
    private var constructorRef: Constructor<AccountsResponseModel>? = null

    /**
     * The key order here defines the indexes matched in fromJson's when, so inserting or
     * reordering a name shifts every branch. The key "regdLabel" is read into the regDDLabel
     * parameter.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("label", "regdLabel", "groupingVisible", "groupingLabel",
            "viewOnlyMode", "groupingExternalAcctsLabel", "favorites", "otherAccounts",
            "externalAccounts", "utilities", "mxEnabled", "mxUrl", "primaryUser", "message")

    /**
     * One adapter serves all four LabelModel fields; the last argument only names a field for
     * error messages.
     */
    private val nullableLabelModelAdapter: JsonAdapter<LabelModel?> =
        moshi.adapter<LabelModel?>(LabelModel::class.java, kotlin.collections.emptySet(), "label")

    /**
     * This non-null Boolean adapter serves groupingVisible only; a null result is turned into an
     * unexpectedNull error in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        kotlin.collections.emptySet(), "groupingVisible")

    /**
     * javaObjectType gives the boxed Boolean, so JSON null is accepted for viewOnlyMode, mxEnabled
     * and primaryUser.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, kotlin.collections.emptySet(), "viewOnlyMode")

    /**
     * One adapter serves favorites, otherAccounts and externalAccounts, which are all lists of
     * AccountFeatureCardModel.
     */
    private val listOfAccountFeatureCardModelAdapter:
            JsonAdapter<List<AccountsResponseModel.AccountFeatureCardModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AccountsResponseModel.AccountFeatureCardModel::class.java),
            kotlin.collections.emptySet(), "favorites")

    private val listOfActionModelAdapter: JsonAdapter<List<ActionModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ActionModel::class.java),
            kotlin.collections.emptySet(), "utilities")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "mxUrl")

    private val nullableMessageModelAdapter: JsonAdapter<AccountsResponseModel.MessageModel?> =
        moshi.adapter(AccountsResponseModel.MessageModel::class.java, kotlin.collections.emptySet(), "message")

    override fun fromJson(reader: JsonReader): AccountsResponseModel? {
        // Starts false, but this value reaches the model only when the key is present. Otherwise
        // the mask bit stays set and the defaults constructor supplies the declared default.
        var groupingVisible: Boolean = false
        reader.beginObject()
        // A cleared bit marks a defaulted parameter that was read from the JSON
        var mask0 = -1
        var label: LabelModel? = null
        var regDDLabel: LabelModel? = null
        var groupingLabel: LabelModel? = null
        var viewOnlyMode: Boolean? = null
        var groupingExternalAcctsLabel: LabelModel? = null
        var favorites: List<AccountsResponseModel.AccountFeatureCardModel>? = null
        var otherAccounts: List<AccountsResponseModel.AccountFeatureCardModel>? = null
        var externalAccounts: List<AccountsResponseModel.AccountFeatureCardModel>? = null
        var utilities: List<ActionModel>? = null
        var mxEnabled: Boolean? = null
        var mxUrl: String? = null
        var primaryUser: Boolean? = null
        var message: AccountsResponseModel.MessageModel? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> label = this.nullableLabelModelAdapter.fromJson(reader)
                1 -> regDDLabel = this.nullableLabelModelAdapter.fromJson(reader)
                2 -> {
                    // A key that is present but null throws instead of falling back to the
                    // default; only an absent key keeps the default.
                    groupingVisible = this.booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("groupingVisible", "groupingVisible", reader)
                    // Bit 2 matches groupingVisible's position as the third constructor parameter.
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> groupingLabel = this.nullableLabelModelAdapter.fromJson(reader)
                4 -> viewOnlyMode = this.nullableBooleanAdapter.fromJson(reader)
                5 -> groupingExternalAcctsLabel = this.nullableLabelModelAdapter.fromJson(reader)
                6 -> {
                    favorites = this.listOfAccountFeatureCardModelAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("favorites", "favorites", reader)
                    // Bits 6 to 9 mark favorites, otherAccounts, externalAccounts and utilities,
                    // which are the seventh to tenth parameters.
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    otherAccounts =
                        this.listOfAccountFeatureCardModelAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("otherAccounts", "otherAccounts", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    externalAccounts =
                        this.listOfAccountFeatureCardModelAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("externalAccounts", "externalAccounts", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    utilities = this.listOfActionModelAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("utilities", "utilities", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> mxEnabled = this.nullableBooleanAdapter.fromJson(reader)
                11 -> mxUrl = this.nullableStringAdapter.fromJson(reader)
                12 -> primaryUser = this.nullableBooleanAdapter.fromJson(reader)
                13 -> message = this.nullableMessageModelAdapter.fromJson(reader)
                -1 -> {
                    // For an unknown key, skipName and skipValue drop the key and its whole value,
                    // nested or not, so extra keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -965 is -1 with bits 2, 6, 7, 8 and 9 cleared (4+64+128+256+512 = 964). It means all
        // five defaulted keys were read, so the primary constructor can be called directly and the
        // non-null casts below cannot fail.
        if (mask0 == -965) {
            return AccountsResponseModel(label, regDDLabel, groupingVisible, groupingLabel,
                viewOnlyMode, groupingExternalAcctsLabel,
                favorites as List<AccountsResponseModel.AccountFeatureCardModel>,
                otherAccounts as List<AccountsResponseModel.AccountFeatureCardModel>,
                externalAccounts as List<AccountsResponseModel.AccountFeatureCardModel>,
                utilities as List<ActionModel>, mxEnabled, mxUrl, primaryUser, message)
        }
        // Reached when some defaulted key was missing. For example, an absent favorites leaves bit
        // 6 set, so mask0 is -901. The synthetic constructor takes the same fourteen parameters
        // plus the mask int and a marker, and uses the declared default wherever a bit is set.
        val localConstructor: Constructor<AccountsResponseModel> = this.constructorRef
            ?: AccountsResponseModel::class.java.getDeclaredConstructor(LabelModel::class.java,
                LabelModel::class.java, Boolean::class.javaPrimitiveType, LabelModel::class.java,
                Boolean::class.javaObjectType, LabelModel::class.java, List::class.java, List::class.java,
                List::class.java, List::class.java, Boolean::class.javaObjectType, String::class.java,
                Boolean::class.javaObjectType, AccountsResponseModel.MessageModel::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The final null fills the DEFAULT_CONSTRUCTOR_MARKER slot. Local values sitting under set
        // bits, such as a null list, are ignored by the constructor.
        return localConstructor.newInstance(label, regDDLabel, groupingVisible, groupingLabel, viewOnlyMode,
            groupingExternalAcctsLabel, favorites, otherAccounts, externalAccounts, utilities, mxEnabled,
            mxUrl, primaryUser, message, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: AccountsResponseModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list, and each nullable value is
        // passed to its adapter as-is.
        writer.beginObject()
        writer.name("label")
        this.nullableLabelModelAdapter.toJson(writer, value.label)
        writer.name("regdLabel")
        this.nullableLabelModelAdapter.toJson(writer, value.regDDLabel)
        writer.name("groupingVisible")
        this.booleanAdapter.toJson(writer, value.groupingVisible)
        writer.name("groupingLabel")
        this.nullableLabelModelAdapter.toJson(writer, value.groupingLabel)
        writer.name("viewOnlyMode")
        this.nullableBooleanAdapter.toJson(writer, value.viewOnlyMode)
        writer.name("groupingExternalAcctsLabel")
        this.nullableLabelModelAdapter.toJson(writer, value.groupingExternalAcctsLabel)
        writer.name("favorites")
        this.listOfAccountFeatureCardModelAdapter.toJson(writer, value.favorites)
        writer.name("otherAccounts")
        this.listOfAccountFeatureCardModelAdapter.toJson(writer, value.otherAccounts)
        writer.name("externalAccounts")
        this.listOfAccountFeatureCardModelAdapter.toJson(writer, value.externalAccounts)
        writer.name("utilities")
        this.listOfActionModelAdapter.toJson(writer, value.utilities)
        writer.name("mxEnabled")
        this.nullableBooleanAdapter.toJson(writer, value.mxEnabled)
        writer.name("mxUrl")
        this.nullableStringAdapter.toJson(writer, value.mxUrl)
        writer.name("primaryUser")
        this.nullableBooleanAdapter.toJson(writer, value.primaryUser)
        writer.name("message")
        this.nullableMessageModelAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AccountsResponseModel)"
    }
}
