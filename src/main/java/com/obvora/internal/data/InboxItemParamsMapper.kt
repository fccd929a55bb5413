/*
 * Builds the query parameters that identify one inbox item: the settings guid, the item guid and
 * type under bracketed item keys, and the user alias.
 */
package com.obvora.internal.data

import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

class InboxItemParamsMapper(
    private val itemGuid: String,
    private val type: String,
) : (PulsateSettingsDBO, PulsateUserDataDBO) -> Map<String, String> {

    override fun invoke(
        pulsateSettingsDBO: PulsateSettingsDBO,
        pulsateUserDataDBO: PulsateUserDataDBO,
    ): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()

        params["guid"] = pulsateSettingsDBO.guid
        params["item[guid]"] = itemGuid
        params["item[type]"] = type

        // An empty alias is left out entirely rather than sent as an empty value.
        if (pulsateUserDataDBO.alias.isNotEmpty()) {
            params["alias"] = pulsateUserDataDBO.alias
        }

        return params
    }
}
