/*
 * Logs the message of an error raised while getting the last known location for a beacon event,
 * under the beacon-event debug flag and tag.
 */
package com.obvora.internal.data

import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

object LastLocationErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_EVENTS,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "sendBeaconEvent() - PulsateProvider.pulsateDaggerComponent.locationManager().getLastLocation() - doOnError() - ${throwable.message}"
        )
    }
}
