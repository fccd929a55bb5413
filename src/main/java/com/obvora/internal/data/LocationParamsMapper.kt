/*
 * Builds query parameters carrying the device location with the settings guid and the optional
 * user alias, and always requests localization data.
 */
package com.obvora.internal.data

import android.location.Location
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

class LocationParamsMapper(
    private val location: Location,
) : (PulsateSettingsDBO, PulsateUserDataDBO) -> Map<String, String> {
    override fun invoke(
        pulsateSettingsDBO: PulsateSettingsDBO,
        pulsateUserDataDBO: PulsateUserDataDBO,
    ): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()

        params["guid"] = pulsateSettingsDBO.guid
        // Written as a bracketed pair using Double's default string form, e.g. latitude 51.5 and
        // longitude -0.12 give "[51.5,-0.12]".
        params["current_location"] = "[${location.latitude},${location.longitude}]"

        if (pulsateUserDataDBO.alias.isNotEmpty()) {
            params["alias"] = pulsateUserDataDBO.alias
        }

        params["localization_data"] = "true"

        return params
    }
}
