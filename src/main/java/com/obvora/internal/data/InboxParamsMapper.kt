/*
 * Builds the query parameters for fetching one inbox page: settings guid, page number, page size
 * and, when non-empty, the user alias.
 */
package com.obvora.internal.data

import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

class InboxParamsMapper(
    private val page: Int,
) : (PulsateSettingsDBO, PulsateUserDataDBO) -> Map<String, String> {
    override fun invoke(
        pulsateSettingsDBO: PulsateSettingsDBO,
        pulsateUserDataDBO: PulsateUserDataDBO,
    ): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()

        params["guid"] = pulsateSettingsDBO.guid
        params["page"] = "" + page
        // Page 0 asks for per_page 0; any other page, e.g. 3, asks for 10 items.
        params["per_page"] = if (page == 0) "0" else "10"

        if (pulsateUserDataDBO.alias.isNotEmpty()) {
            params["alias"] = pulsateUserDataDBO.alias
        }

        return params
    }
}
