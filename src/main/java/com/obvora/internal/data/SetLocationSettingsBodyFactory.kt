/*
 * Builds a location-tracking request body, pairing the settings guid and user alias from its two
 * arguments with the enabled flag fixed at construction, so each factory always sends the same on
 * or off value.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.PulsateSetLocationTrackingBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

class SetLocationSettingsBodyFactory(
    private val enabled: Boolean
) : (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateSetLocationTrackingBody {

    override fun invoke(pulsateSettingsDBO: PulsateSettingsDBO, pulsateUserDataDBO: PulsateUserDataDBO): PulsateSetLocationTrackingBody =
        PulsateSetLocationTrackingBody(
            pulsateSettingsDBO.guid,
            pulsateUserDataDBO.alias,
            enabled
        )
}
