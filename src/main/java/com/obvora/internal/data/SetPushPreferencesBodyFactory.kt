/*
 * Builds a push preferences request body, pairing the settings guid and user alias from its two
 * arguments with the opt-out flag captured at construction, so one factory always sends the same
 * preference.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.PulsateSetPushPreferencesBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

class SetPushPreferencesBodyFactory(
    private val optOut: Boolean
) : (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateSetPushPreferencesBody {

    override fun invoke(pulsateSettingsDBO: PulsateSettingsDBO, pulsateUserDataDBO: PulsateUserDataDBO): PulsateSetPushPreferencesBody =
        PulsateSetPushPreferencesBody(
            pulsateSettingsDBO.guid,
            pulsateUserDataDBO.alias,
            optOut
        )
}
