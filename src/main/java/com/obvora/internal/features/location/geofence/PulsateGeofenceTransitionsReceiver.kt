/*
 * Handles geofence transition broadcasts and hands them to the location manager taken from
 * PulsateProvider's dependency graph. It first reads a string extra and parses a GeofencingEvent
 * from the intent. A broadcast without that extra is dropped after a log line. An event that
 * reports an error is only logged. Otherwise each triggering geofence is logged and the event is
 * passed on.
 */
package com.obvora.internal.features.location.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.location.GeofencingEvent
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

/**
 * Receives geofence transition broadcasts and passes them on to the location manager.
 */
class PulsateGeofenceTransitionsReceiver : BroadcastReceiver() {
    /**
     * The receiver only checks that the GEOFENCE_KEY extra is present; it never compares the
     * extra's value with GEOFENCE_TYPE.
     */
    companion object {
        const val GEOFENCE_TYPE = "GEOFENCE"
        const val GEOFENCE_KEY = "GEOFENCE_TYPE"
    }

    override fun onReceive(context: Context, intent: Intent) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
            PulsateLogTag.PULSATE_GEOFENCE_EVENT,
            "onReceive"
        )
        val eventType = intent.getStringExtra(GEOFENCE_KEY)
        val geofencingEvent = GeofencingEvent.fromIntent(intent)

        // Only a missing extra stops here; a null geofencingEvent goes on to the later null
        // checks.
        if (eventType == null) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                "geofencingEvent == null || eventType == null"
            )
            return
        }
        if (geofencingEvent != null && geofencingEvent.hasError()) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                "Geofence Event Failed. Error: " + geofencingEvent.errorCode
            )
        } else {
            if (geofencingEvent != null) {
                geofencingEvent.triggeringGeofences?.let {
                    // The log splits requestId on dots and takes the first two parts, so
                    // "abc.Store" logs Guid abc and Name Store.
                    for (geofence in it) {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                            PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                            "PulsateGeofenceTransitionsReceiver received geofence event - ${
                                geofence.requestId.split(".").toTypedArray().let {
                                    "Guid: ${it[0]} Name: ${it[1]} Event: ${geofencingEvent.geofenceTransition}"
                                }
                            }"
                        )
                    }
                }
            }
            // The location manager is fetched even for a null event, but it only receives a
            // non-null one.
            val locationManager = PulsateProvider.getDI().locationManager()
            if (geofencingEvent != null) {
                locationManager.handleGeofencingEvent(geofencingEvent)
            }
        }
    }

}
