/*
 * Builds the custom events request body by combining a settings record and a user record. The
 * settings guid and the user alias come from the two arguments. The event list is the one captured
 * when the factory was created, so one factory yields bodies for the same events each time.
 */
package com.obvora.internal.data

import com.obvora.internal.data.model.PulsateCustomEvent
import com.obvora.internal.data.network.dto.request.event.PulsateSendCustomEventsBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

class SendCustomEventsBodyFactory(
    private val customEvents: List<PulsateCustomEvent>
) : (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateSendCustomEventsBody {

    override fun invoke(pulsateSettingsDBO: PulsateSettingsDBO, pulsateUserDataDBO: PulsateUserDataDBO): PulsateSendCustomEventsBody =
        PulsateSendCustomEventsBody(
            pulsateSettingsDBO.guid,
            pulsateUserDataDBO.alias,
            customEvents
        )
}
