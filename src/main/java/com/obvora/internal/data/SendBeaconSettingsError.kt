/*
 * Error callback for the settings read while sending a beacon event; logs under the beacon-event
 * tag with the throwable's message appended, which reads "null" when there is no message.
 */
package com.obvora.internal.data

import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

object SendBeaconSettingsError : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_EVENTS,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "sendBeaconEvent() - mPulsateRoomManager.getPulsateSettings() - doOnError() - " + throwable.message
        )
    }
}
