/*
 * Success callback for the last-location lookup while sending a beacon event; it writes one fixed
 * beacon-event debug line and ignores the Location it is given.
 */
package com.obvora.internal.data

import android.location.Location
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

object SendBeaconLastLocationSuccess : (Location) -> Unit {

    override fun invoke(lastLocation: Location) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_EVENTS,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "sendBeaconEvent() - PulsateProvider.pulsateDaggerComponent.locationManager().getLastLocation() - doOnSuccess()"
        )
    }
}
