/*
 * Builds the request body for archiving an inbox item by combining the stored settings guid and
 * user alias with the campaign guid and type fixed at construction.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.inbox.PulsateArchiveBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

class ArchiveInboxItemBodyMapper(
    private val campaignGuid: String,
    private val type: String,
) : (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateArchiveBody {
    override fun invoke(
        pulsateSettingsDBO: PulsateSettingsDBO,
        pulsateUserDataDBO: PulsateUserDataDBO,
    ): PulsateArchiveBody {
        // Arguments are positional, so their order must match PulsateArchiveBody's constructor.
        return PulsateArchiveBody(
            pulsateSettingsDBO.guid,
            pulsateUserDataDBO.alias,
            campaignGuid,
            type,
        )
    }
}
