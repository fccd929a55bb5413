package com.obvora.internal.data.room.logs.models

import java.util.UUID

// One geofence event as sent to the server, with its outcome; details grow as the request runs.
data class PulsateGeofenceLogDBO(
    var geofenceGuid: String,
    var geofenceName: String,
    var geofenceEvent: Int,
    var geofenceEventTime: Long,
    var geofenceTriggeringLat: Double = 0.0,
    var geofenceTriggeringLng: Double = 0.0,
    var geofenceEventStatus: String = "",
    var geofenceEventStatusMessage: String = "",
    var geofenceEventDetails: String = "",
    var logUuid: String = UUID.randomUUID().toString()
)
