/*
 * Stores a beacon's uuid, major and minor, keyed by their joined, uppercased text, and converts
 * back to a PulsateBeacon without the key.
 */
package com.obvora.internal.data.room.beacon.models

import com.obvora.internal.data.model.location.PulsateBeacon
import java.util.Locale

data class PulsateBeaconDBO(
    val uuid: String,
    val major: String,
    val minor: String,
    var uid: String = "$uuid$major$minor".uppercase(Locale.getDefault())) {

    fun toPulsateBeacon() : PulsateBeacon = PulsateBeacon(uuid, major, minor)

}
