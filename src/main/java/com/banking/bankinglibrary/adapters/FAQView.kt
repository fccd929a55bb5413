/*
 * Base type for FAQ list rows: Header carries a section title, while Item carries a question, a
 * changeable answer and an expanded flag for collapsing.
 */
package com.banking.bankinglibrary.adapters

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

open class FAQView : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    /**
     * Naming the companion CREATOR puts it in the static CREATOR field the Parcelable contract
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<FAQView> {
        override fun createFromParcel(parcel: Parcel): FAQView {
            parcel.readInt()
            return FAQView()
        }

        override fun newArray(size: Int): Array<FAQView?> {
            return arrayOfNulls(size)
        }
    }

    @SuppressLint("ParcelCreator") data class Header(val title: String) : FAQView()
    @SuppressLint("ParcelCreator") data class Item(
        val question: String,
        var answer: String,
        var isExpanded: Boolean = false
    ) : FAQView()
}
