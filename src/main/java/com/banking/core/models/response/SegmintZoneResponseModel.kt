/*
 * Holds a zone's offers, each an offer id and an HTML body. Each offer is Parcelable, so it can
 * travel in a Bundle or Intent. offers is an empty list when the argument is left out.
 */
package com.banking.core.models.response

import android.os.Parcel
import android.os.Parcelable

/** Offers of one Segmint zone. */
data class SegmintZoneResponseModel(
    val offers: List<SegmintOfferModel> = emptyList()
) {

    /** One offer, shown as an HTML page. */
    data class SegmintOfferModel(
        val offerId: String?,
        override val html: String?
    ) : HtmlContainer, Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Writes offerId and then html. createFromParcel reads them back in that same order, so
         * changing one side without the other swaps the two values.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(offerId)
            out.writeString(html)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SegmintOfferModel> {
                override fun createFromParcel(parcel: Parcel): SegmintOfferModel =
                    SegmintOfferModel(parcel.readString(), parcel.readString())

                override fun newArray(size: Int): Array<SegmintOfferModel?> = arrayOfNulls(size)
            }
        }
    }
}
