package com.banking.core.models.response

import android.os.Parcelable

/** Anything shown as one HTML page in the cross-sell pager (messages, offers). */
interface HtmlContainer : Parcelable {
    val html: String?
}
