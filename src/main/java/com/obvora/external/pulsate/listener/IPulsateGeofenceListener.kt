package com.obvora.external.pulsate.listener

// Told when the device enters or leaves a Pulsate geofence.
interface IPulsateGeofenceListener {
    fun onGeofenceTransition(geofenceGuid: String, transitionType: Int)
}
