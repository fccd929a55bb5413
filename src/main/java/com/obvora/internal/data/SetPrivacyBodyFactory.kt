/*
 * Builds a privacy request body from the settings guid and user alias, adding the privacy type
 * string fixed at construction; the type is passed through without any checking here.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.PulsateSetPrivacyBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

class SetPrivacyBodyFactory(
    private val type: String
) : (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateSetPrivacyBody {

    override fun invoke(pulsateSettingsDBO: PulsateSettingsDBO, pulsateUserDataDBO: PulsateUserDataDBO): PulsateSetPrivacyBody =
        PulsateSetPrivacyBody(
            pulsateSettingsDBO.guid,
            pulsateUserDataDBO.alias,
            type
        )
}
