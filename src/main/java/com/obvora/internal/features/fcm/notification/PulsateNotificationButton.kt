/*
 * Gson model for one entry in the payload's button JSON array, read through short keys; every
 * field defaults to empty, so missing keys still give usable values.
 */
package com.obvora.internal.features.fcm.notification

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PulsateNotificationButton {
    @Expose @SerializedName("l") var label: String = ""
    @Expose @SerializedName("d") var destination: String = ""
    @Expose @SerializedName("dt") var destinationType: String = ""
    @Expose @SerializedName("on") var orderNumber: String = ""
    @Expose @SerializedName("iae") var inAppEvents: MutableList<String> = mutableListOf()
}
