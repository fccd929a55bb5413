/*
 * Data class for one account that the mobile cash service accepts for enrollment. It is parceled
 * by hand as three strings.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import android.os.Parcel
import android.os.Parcelable

/** An account the mobile cash service accepts for enrollment. */
data class MobileCashEligibleAccount(
    val accountNumber: String?,
    val mobileCashAccountType: String?,
    val additionalInfo: MobileCashVisaInfo
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Of additionalInfo, only routingNumber is written.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accountNumber)
        out.writeString(mobileCashAccountType)
        out.writeString(additionalInfo.routingNumber)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MobileCashEligibleAccount> {
            // Reads the strings in write order and rebuilds additionalInfo from the routing number
            // alone, through the one-argument MobileCashVisaInfo constructor.
            override fun createFromParcel(parcel: Parcel): MobileCashEligibleAccount =
                MobileCashEligibleAccount(
                    parcel.readString(), parcel.readString(), MobileCashVisaInfo(parcel.readString())
                )

            override fun newArray(size: Int): Array<MobileCashEligibleAccount?> = arrayOfNulls(size)
        }
    }
}
