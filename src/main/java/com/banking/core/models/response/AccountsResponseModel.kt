/*
 * The accounts page model is read by a Moshi adapter generated from @JsonClass. List properties
 * default to empty, so absent lists arrive empty, while nullable labels and flags stay null.
 * AccountFeatureCardModel is Parcelable by hand: writeToParcel and the CREATOR must walk the same
 * fields in the same order, or fields are read into the wrong slots.
 */
package com.banking.core.models.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/** The Epoxy accounts page: favourite, other and external account cards and the utilities. */
@JsonClass(generateAdapter = true)
data class AccountsResponseModel(
    val label: LabelModel?,
    val regDDLabel: LabelModel?,
    val groupingVisible: Boolean = false,
    val groupingLabel: LabelModel?,
    val viewOnlyMode: Boolean?,
    val groupingExternalAcctsLabel: LabelModel?,
    val favorites: List<AccountFeatureCardModel> = emptyList(),
    val otherAccounts: List<AccountFeatureCardModel> = emptyList(),
    val externalAccounts: List<AccountFeatureCardModel> = emptyList(),
    val utilities: List<ActionModel> = emptyList(),
    val mxEnabled: Boolean?,
    val mxUrl: String?,
    val primaryUser: Boolean?,
    val message: MessageModel?
) {

    /** Message shown instead of the accounts. */
    data class MessageModel(val label: LabelModel?)

    /** One account card. */
    data class AccountFeatureCardModel(
        val id: String?,
        val title: String?,
        val displayAccountNumber: String?,
        val accountType: String?,
        val category: String?,
        val availableBalance: String?,
        val currentBalance: String?,
        val logoUrl: String?,
        val isFavorite: Boolean = false,
        val preferenceId: String?,
        val actions: List<ActionModel> = emptyList(),
        val utilities: List<ActionModel> = emptyList()
    ) : Parcelable {

        /**
         * 0 means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(title)
            out.writeString(displayAccountNumber)
            out.writeString(accountType)
            out.writeString(category)
            out.writeString(availableBalance)
            out.writeString(currentBalance)
            out.writeString(logoUrl)
            // Parcel has no boolean writer here, so the flag travels as 1 or 0 and is read back
            // with != 0.
            out.writeInt(if (isFavorite) 1 else 0)
            out.writeString(preferenceId)
            // Both lists are written with writeTypedList and read with ActionModel.CREATOR, so
            // ActionModel must stay Parcelable.
            out.writeTypedList(actions)
            out.writeTypedList(utilities)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<AccountFeatureCardModel> {
                // Arguments are read positionally in the write order: eight strings, the favourite
                // int, preferenceId, then actions and utilities. A null list from the parcel
                // becomes an empty list.
                override fun createFromParcel(parcel: Parcel): AccountFeatureCardModel =
                    AccountFeatureCardModel(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.createTypedArrayList(ActionModel.CREATOR) ?: emptyList(),
                        parcel.createTypedArrayList(ActionModel.CREATOR) ?: emptyList()
                    )

                // Android uses this to build typed arrays of cards; slots start null.
                override fun newArray(size: Int): Array<AccountFeatureCardModel?> = arrayOfNulls(size)
            }
        }
    }
}
