/*
 * Bundles an account feature card with two display flags so the set can travel through an Android
 * Parcel. writeToParcel writes the card first and then each flag as an int, and CREATOR reads them
 * back in that same order.
 */
package com.banking.accounts.models

import android.os.Parcel
import android.os.Parcelable
import com.banking.core.models.response.AccountsResponseModel

data class AccountCardModel(val accountFeatureCardModel: AccountsResponseModel.AccountFeatureCardModel,
                            val isGroupingEnabled: Boolean = false,
                            val isFavoriteGroup: Boolean = false) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(accountFeatureCardModel, flags)
        out.writeInt(if (isGroupingEnabled) 1 else 0)
        out.writeInt(if (isFavoriteGroup) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountCardModel> {
            // Each flag is rebuilt by testing for nonzero, matching the 1 or 0 written above. The
            // card is read with this class's loader and forced non-null, so a parcel without it
            // throws.
            override fun createFromParcel(parcel: Parcel): AccountCardModel {
                return AccountCardModel(
                    parcel.readParcelable<AccountsResponseModel.AccountFeatureCardModel>(AccountCardModel::class.java.classLoader)!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<AccountCardModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
