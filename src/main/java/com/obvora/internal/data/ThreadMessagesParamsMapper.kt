/*
 * Builds the query parameters for loading a thread's messages: the settings guid, the conversation
 * guid and, when non-empty, the user alias.
 */
package com.obvora.internal.data

import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

class ThreadMessagesParamsMapper(
    private val isTalk: Boolean,
    private val campaignGuid: String,
) : (PulsateSettingsDBO, PulsateUserDataDBO) -> Map<String, String> {
    override fun invoke(
        pulsateSettingsDBO: PulsateSettingsDBO,
        pulsateUserDataDBO: PulsateUserDataDBO,
    ): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()

        params["guid"] = pulsateSettingsDBO.guid
        // The same guid goes under talk_guid when isTalk is true, otherwise under campaign_guid,
        // so only one of the two keys is ever present.
        params[if (isTalk) "talk_guid" else "campaign_guid"] = campaignGuid

        if (pulsateUserDataDBO.alias.isNotEmpty()) {
            params["alias"] = pulsateUserDataDBO.alias
        }

        return params
    }
}
