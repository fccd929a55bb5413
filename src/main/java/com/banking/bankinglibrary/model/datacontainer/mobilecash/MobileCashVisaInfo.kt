/*
 * Carries one optional routing number through an Android Parcel as a single string.
 * createFromParcel reads that string back, so any added field must be written and read in the same
 * order.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import android.os.Parcel
import android.os.Parcelable

/** Visa details of a mobile cash account. */
data class MobileCashVisaInfo(
    val routingNumber: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(routingNumber)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MobileCashVisaInfo> {
            override fun createFromParcel(parcel: Parcel): MobileCashVisaInfo =
                MobileCashVisaInfo(parcel.readString())

            override fun newArray(size: Int): Array<MobileCashVisaInfo?> = arrayOfNulls(size)
        }
    }
}
