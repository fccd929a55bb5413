/*
 * Builds the body for a geofence event. It turns the numeric event code into a name and the
 * triggering coordinates into an optional location pair.
 */
package com.obvora.internal.data.network.dto.request.event

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateSendGeofenceEventsBody(
    @field:Expose
    @field:SerializedName("guid")
    val guid: String,
    @field:Expose
    @field:SerializedName("alias")
    val alias: String,
    @field:Expose
    @field:SerializedName("geofence_guid")
    val geofence_guid: String,
    val event: Int,
    val triggeringLat: Double,
    val triggeringLng: Double,
    @field:Expose
    @field:SerializedName("event")
    var eventName: String = when {
        /**
         * Code 1 maps to enter, and 2 maps to exit.
         */
        event == 1 -> "enter"
        /**
         * Any other code, such as 0 or 3, gives an empty name.
         */
        event == 2 -> "exit"
        else -> ""
    },
    @field:Expose
    @field:SerializedName("current_location")
    var currentLocation: MutableList<Double>? = if (
        triggeringLat != 0.0 && triggeringLng != 0.0
    ) {
        // Both coordinates must be nonzero, so 48.8, 2.3 becomes [48.8, 2.3].
        arrayListOf(
            triggeringLat,
            triggeringLng
        )
    } else {
        // The location is null if either coordinate is exactly 0.0, so lat 10.0 with lng 0.0 sends
        // no location.
        null
    }
) {
}
