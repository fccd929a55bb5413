/*
 * Builds the logout request body from the stored settings guid and the user's alias; unlike the
 * query mappers, it passes the alias even when it is empty.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.PulsateLogoutBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

object LogoutBodyMapper : (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateLogoutBody {
    override fun invoke(pulsateSettingsDBO: PulsateSettingsDBO, pulsateUserDataDBO: PulsateUserDataDBO) =
        PulsateLogoutBody(
            guid = pulsateSettingsDBO.guid,
            alias = pulsateUserDataDBO.alias
        )
}
