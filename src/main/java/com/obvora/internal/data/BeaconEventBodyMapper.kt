/*
 * Builds the beacon event request body from stored settings, current user data and a location,
 * pairing them with the beacon and event name given at construction. Each call writes a debug log
 * line before building the body.
 */
package com.obvora.internal.data

import android.location.Location
import com.obvora.internal.data.network.dto.request.event.PulsateSendBeaconEventsBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import org.altbeacon.beacon.Beacon

class BeaconEventBodyMapper(
    private val beacon: Beacon,
    private val event: String,
) : (PulsateSettingsDBO, PulsateUserDataDBO, Location) -> PulsateSendBeaconEventsBody {
    override fun invoke(
        pulsateSettingsDBO: PulsateSettingsDBO,
        pulsateUserDataDBO: PulsateUserDataDBO,
        location: Location,
    ): PulsateSendBeaconEventsBody {

        // Logged under the beacon-event flag and tag once per invocation, before the body exists.
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_EVENTS,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "sendBeaconEvent() - Single.zip()"
        )

        // Only the guid is taken from the settings record, while the whole user data record and
        // the location are passed through as they are.
        return PulsateSendBeaconEventsBody(
            pulsateUserDataDBO = pulsateUserDataDBO,
            beacon = beacon,
            event = event,
            lastLocation = location,
            guid = pulsateSettingsDBO.guid
        )
    }
}
