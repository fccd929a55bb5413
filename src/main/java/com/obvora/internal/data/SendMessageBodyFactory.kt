/*
 * Builds a send-message request body: settings guid and user alias from the two arguments, joined
 * with the talk flag, campaign guid and content fixed when the factory was created. One factory
 * reproduces the same message for whatever settings and user it is given.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.inbox.PulsateSendMessageBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

class SendMessageBodyFactory(
    private val isTalk: Boolean,
    private val campaignGuid: String,
    private val content: String
) : (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateSendMessageBody {

    override fun invoke(pulsateSettingsDBO: PulsateSettingsDBO, pulsateUserDataDBO: PulsateUserDataDBO): PulsateSendMessageBody =
        PulsateSendMessageBody(
            pulsateSettingsDBO.guid,
            pulsateUserDataDBO.alias,
            isTalk,
            campaignGuid,
            content
        )

}
