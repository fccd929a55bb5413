/*
 * Builds the body that sends one beacon event together with the user's guid and alias. The alias,
 * the nested beacon body and the location all default from the user record, the Beacon, the event
 * name and the last known Location.
 */
package com.obvora.internal.data.network.dto.request.event

import android.location.Location
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import org.altbeacon.beacon.Beacon

data class PulsateSendBeaconEventsBody(
    val pulsateUserDataDBO: PulsateUserDataDBO,
    val beacon: Beacon,
    val event: String,
    val lastLocation: Location?,
    @field:Expose
    @field:SerializedName("guid")
    val guid: String,
    @field:Expose
    @field:SerializedName("alias")
    val alias: String = pulsateUserDataDBO.alias,
    @field:Expose
    @field:SerializedName("beacon")
    val beacon_event: PulsateBeaconEventBody = PulsateBeaconEventBody(
        beacon = beacon,
        event = event
    ),
    @field:Expose
    @field:SerializedName("current_location")
    var currentLocation: MutableList<Double>? = if (
        pulsateUserDataDBO.sendLocationWithBeacons && lastLocation != null && lastLocation.provider != "null"
    ) {
        /**
         * The location is written as a latitude, longitude pair, so a fix at 52.1, 4.3 becomes
         * [52.1, 4.3].
         */
        arrayListOf(
            lastLocation.latitude,
            lastLocation.longitude
        )
    } else {
        // The location is null if the user record turns off sending location with beacons, if no
        // location is known, or if the provider string is "null".
        null
    }
) {
}
