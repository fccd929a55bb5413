/*
 * Builds the query parameters for the unread-messages request from a settings record and a user
 * record, returning a new map on every call.
 */
package com.obvora.internal.data

import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import java.util.HashMap

object UnreadMessagesParamsFactory :
    (PulsateSettingsDBO, PulsateUserDataDBO) -> Map<String, String> {
    override fun invoke(
        pulsateSettings: PulsateSettingsDBO,
        pulsateUser: PulsateUserDataDBO
    ): Map<String, String> {

        val unreadMessagesParamsMap = HashMap<String, String>()
        unreadMessagesParamsMap["guid"] = pulsateSettings.guid
        unreadMessagesParamsMap["page"] = "1"
        unreadMessagesParamsMap["per_page"] = "0"
        // The alias key is left out when the alias is empty, so an empty alias gives a map with
        // only guid, page and per_page.
        if (pulsateUser.alias.isNotEmpty()) {
            unreadMessagesParamsMap["alias"] = pulsateUser.alias
        }

        return unreadMessagesParamsMap
    }
}
