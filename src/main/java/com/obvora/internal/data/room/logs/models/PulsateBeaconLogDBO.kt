package com.obvora.internal.data.room.logs.models

import java.util.UUID

// One beacon event as sent to the server, with its outcome; details grow as the request runs.
data class PulsateBeaconLogDBO(
    var beaconUuid: String,
    var beaconMajor: String,
    var beaconMinor: String,
    var beaconEvent: String,
    var beaconEventTime: Long,
    var beaconEventStatus: String,
    var beaconEventStatusMessage: String,
    var beaconEventDetails: String,
    var logUuid: String = UUID.randomUUID().toString()
)
