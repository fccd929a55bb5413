/*
 * Success callback for the settings read while sending a beacon event; writes one fixed debug line
 * under the beacon-event tag and never uses the settings object passed in.
 */
package com.obvora.internal.data

import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

object SendBeaconSettingsSuccess : (PulsateSettingsDBO) -> Unit {

    override fun invoke(pulsateSettings: PulsateSettingsDBO) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_EVENTS,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "sendBeaconEvent() - mPulsateRoomManager.getPulsateSettings() - doOnSuccess()"
        )
    }
}
