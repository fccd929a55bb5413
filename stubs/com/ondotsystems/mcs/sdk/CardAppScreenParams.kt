// Stand-in for the OnDot card controls SDK: which SDK screen to open.
package com.ondotsystems.mcs.sdk

import android.os.Parcel
import android.os.Parcelable

class CardAppScreenParams(val screen: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(screen)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardAppScreenParams> {
            override fun createFromParcel(source: Parcel): CardAppScreenParams =
                CardAppScreenParams(source.readString())

            override fun newArray(size: Int): Array<CardAppScreenParams?> = arrayOfNulls(size)
        }
    }
}
