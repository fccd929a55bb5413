/*
 * Builds a geofence event request body from a settings record and a user record. The guid comes
 * from the settings and the alias from the user. The geofence guid, event code and triggering
 * latitude and longitude are fixed when the factory is made and reused on every call.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.event.PulsateSendGeofenceEventsBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

class SendGeofenceEventBodyFactory(
    private val geofenceGuid: String,
    private val event: Int,
    private val triggeringLat: Double,
    private val triggeringLng: Double
) : (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateSendGeofenceEventsBody {

    override fun invoke(pulsateSettingsDBO: PulsateSettingsDBO, pulsateUserDataDBO: PulsateUserDataDBO): PulsateSendGeofenceEventsBody =
        PulsateSendGeofenceEventsBody(
            pulsateSettingsDBO.guid,
            pulsateUserDataDBO.alias,
            geofenceGuid,
            event,
            triggeringLat,
            triggeringLng
        )
}
