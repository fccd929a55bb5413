/*
 * Holds one promotion record parsed by Simple XML from a hostPromotion element, with every field
 * optional and kept as text. It can also be passed between Android components as a Parcelable.
 * Simple XML fills the properties after the no-argument constructor runs. writeToParcel writes the
 * eight strings in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. toString gives a debug view of all fields.
 */
package com.banking.bankinglibrary.model.datacontainer.account

import android.os.Parcel
import android.os.Parcelable
import org.simpleframework.xml.Element
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

/**
 * With strict = false, unknown child elements and attributes are skipped rather than failing the
 * parse.
 */
@Root(name = "hostPromotion", strict = false)
class HostPromotion() : Parcelable {

    @Element(name = "sequenceNumber", required = false)
    var sequenceNumber: String? = null

    @Element(name = "name", required = false)
    var name: String? = null

    /**
     * Path means the value comes from an amount element nested inside balance, as in
     * <balance><amount>…</amount></balance>, not from a direct amount child.
     */
    @Element(name = "amount", required = false)
    @Path("balance")
    var balance: String? = null

    @Element(name = "rate", required = false)
    var rate: String? = null

    @Element(name = "type", required = false)
    var type: String? = null

    @Element(name = "effectiveDate", required = false)
    var effectiveDate: String? = null

    @Element(name = "expiredDate", required = false)
    var expiredDate: String? = null

    @Element(name = "terminationDate", required = false)
    var terminationDate: String? = null

    /**
     * Reads must match the order in writeToParcel exactly. Swapping two lines would silently
     * place, for example, the name into sequenceNumber. Null strings come back as null.
     */
    constructor(parcel: Parcel) : this() {
        sequenceNumber = parcel.readString()
        name = parcel.readString()
        balance = parcel.readString()
        rate = parcel.readString()
        type = parcel.readString()
        effectiveDate = parcel.readString()
        expiredDate = parcel.readString()
        terminationDate = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * flags is unused because every field is a plain string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sequenceNumber)
        parcel.writeString(name)
        parcel.writeString(balance)
        parcel.writeString(rate)
        parcel.writeString(type)
        parcel.writeString(effectiveDate)
        parcel.writeString(expiredDate)
        parcel.writeString(terminationDate)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism finds
         * by that exact name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<HostPromotion> = object : Parcelable.Creator<HostPromotion> {
            override fun createFromParcel(parcel: Parcel): HostPromotion {
                return HostPromotion(parcel)
            }

            override fun newArray(size: Int): Array<HostPromotion?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * The labels use m-prefixed names that differ from the property names, and a null field prints
     * as null between quotes.
     */
    override fun toString(): String {
        return "HostPromotion{" +
                "mSequenceNumber='" + this.sequenceNumber + '\''.toString() +
                ", mName='" + this.name + '\''.toString() +
                ", mBalance='" + this.balance + '\''.toString() +
                ", mRate='" + this.rate + '\''.toString() +
                ", mType='" + this.type + '\''.toString() +
                ", mEffectiveDate='" + this.effectiveDate + '\''.toString() +
                ", mExpiredDate='" + this.expiredDate + '\''.toString() +
                ", mTerminationDate='" + this.terminationDate + '\''.toString() +
                '}'.toString()
    }
}
