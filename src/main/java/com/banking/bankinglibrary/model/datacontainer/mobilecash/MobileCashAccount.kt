/*
 * Data class for one enrolled mobile cash account. It is written to and read from a Parcel by
 * hand, field by field.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import android.os.Parcel
import android.os.Parcelable

/** An account enrolled for mobile cash withdrawal. */
data class MobileCashAccount(
    val id: String?,
    val institutionUserId: String,
    val mobileCashCustomerId: String?,
    val accountNumber: String?,
    val status: MobileCashAccountStatus?
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes five strings in constructor order, and createFromParcel must read them back in that
     * same order. The status is written as its enum name, or as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(institutionUserId)
        out.writeString(mobileCashCustomerId)
        out.writeString(accountNumber)
        out.writeString(status?.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MobileCashAccount> {
            // Reads in write order. A null institutionUserId comes back as an empty string because
            // that property cannot be null.
            override fun createFromParcel(parcel: Parcel): MobileCashAccount = MobileCashAccount(
                parcel.readString(), parcel.readString() ?: "", parcel.readString(), parcel.readString(),
                parcel.readString()?.let { MobileCashAccountStatus.valueOf(it) }
            )

            override fun newArray(size: Int): Array<MobileCashAccount?> = arrayOfNulls(size)
        }
    }
}
