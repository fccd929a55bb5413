/*
 * Records one beacon event under id1, id2, id3 and event, keyed by their joined, uppercased text
 * and stamped with creation time.
 */
package com.obvora.internal.data.room.beacon.models

import java.util.Locale

data class PulsateActiveBeaconDBO(
    val id1: String,
    val id2: String,
    val id3: String,
    val event: String,
    var uid: String = "${id1}${id2}${id3}${event}".uppercase(Locale.getDefault()),
    var time_millis: Long = System.currentTimeMillis()
)
