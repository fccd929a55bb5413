/*
 * Holds one action entry, as used in the accounts response's utilities list, and lets it travel
 * between Android components as a Parcelable. writeToParcel and Creator.createFromParcel must stay
 * in lockstep, writing and reading the same fields in the same order. Each nullable field that is
 * not a string is preceded by an int presence flag.
 */
package com.banking.core.models.response

import android.os.Parcel
import android.os.Parcelable

data class ActionModel(
    val actionType: String?,
    val label: LabelModel?,
    val featureId: String?,
    val iconPath: String?,
    val url: String?,
    val appleAppUrl: String?,
    val appleAppId: String?,
    val packageName: String?,
    val mobileId: String?,
    val mobileType: String?,
    val hideToolBar: Boolean?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(actionType)
        // Flag 0 means null; flag 1 is followed by LabelModel's own parcel data, which is read
        // back through LabelModel.CREATOR.
        if (label == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            label.writeToParcel(out, flags)
        }
        out.writeString(featureId)
        out.writeString(iconPath)
        out.writeString(url)
        out.writeString(appleAppUrl)
        out.writeString(appleAppId)
        out.writeString(packageName)
        out.writeString(mobileId)
        out.writeString(mobileType)
        // A nullable Boolean takes up to two ints: true writes 1 then 1, false writes 1 then 0,
        // and null writes only 0.
        if (hideToolBar == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (hideToolBar) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<ActionModel> {
        override fun createFromParcel(parcel: Parcel): ActionModel {
            return ActionModel(
                parcel.readString(),
                if (parcel.readInt() == 0) null else LabelModel.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ActionModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionModel> = Creator()
    }
}
