/*
 * Builds a new-thread request body. The settings guid and user alias come from the two arguments.
 * The category, subject and message are captured at construction, so one factory repeats the same
 * thread content for whatever settings and user it receives.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.inbox.PulsateCreateNewThreadBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

class SendNewThreadBodyFactory(
    private val category: String,
    private val subject: String,
    private val message: String
) : (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateCreateNewThreadBody {

    override fun invoke(pulsateSettingsDBO: PulsateSettingsDBO, pulsateUserDataDBO: PulsateUserDataDBO): PulsateCreateNewThreadBody =
        PulsateCreateNewThreadBody(
            pulsateSettingsDBO.guid,
            pulsateUserDataDBO.alias,
            category,
            subject,
            message
        )

}
