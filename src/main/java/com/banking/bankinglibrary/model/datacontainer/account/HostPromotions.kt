/*
 * Wraps the promotions listed under a hostPromotions XML element and carries them through a
 * Parcel. Simple XML fills hostPromotions directly from repeated hostPromotion children.
 * writeToParcel stores the list with writeList, and the Parcel constructor restores it with
 * readArrayList.
 */
package com.banking.bankinglibrary.model.datacontainer.account

import android.os.Parcel
import android.os.Parcelable
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "hostPromotions", strict = false)
open class HostPromotions() : Parcelable {

    /**
     * With inline = true, the hostPromotion elements sit directly under hostPromotions with no
     * extra wrapper. If none are present, the list stays null because the element is not required.
     */
    @ElementList(inline = true, name = "hostPromotion", required = false)
    var hostPromotions: List<HostPromotion>? = null

    constructor(parcel: Parcel) : this() {
        // Read back the list written by writeList in writeToParcel
        @Suppress("UNCHECKED_CAST")
        hostPromotions = parcel.readArrayList(HostPromotions::class.java.classLoader) as List<HostPromotion>?
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null list is written as a null marker and read back as null, so empty and absent lists
     * stay distinct.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(hostPromotions)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HostPromotions> = object : Parcelable.Creator<HostPromotions> {
            override fun createFromParcel(parcel: Parcel): HostPromotions {
                return HostPromotions(parcel)
            }

            override fun newArray(size: Int): Array<HostPromotions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
