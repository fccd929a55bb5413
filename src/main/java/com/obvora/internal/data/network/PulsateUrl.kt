/*
 * Keeps the service base address and its relative API endpoint paths as compile-time constants. It
 * also stores a replacement server base through the settings use cases on a background coroutine.
 * Each path starts with a slash and holds no host, so it has to be joined to a base address.
 */
package com.obvora.internal.data.network

import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.settings.use_case.PulsateSettingsField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PulsateUrl {
    const val HTTPS = "https://"
    const val DOMAIN_URL = "app.platform.example"
    const val HTTPS_PATH = "$HTTPS$DOMAIN_URL"
    const val GET_DATA = "/api/mobile/v4/localizations/data"
    const val START_SESSION = "/api/mobile/v4/sessions/start"
    const val END_SESSION = "/api/mobile/v4/sessions/end"
    const val UPDATE_USER = "/api/mobile/v4/users/update"
    const val SEND_GEOFENCE_EVENT = "/api/mobile/v2/general/send_geofence_event"
    const val SEND_CUSTOM_EVENT = "/api/mobile/v2/general/send_in_app_events"
    const val SEND_BEACON_ACTION = "/api/mobile/v2/general/send_beacon_event"
    const val SET_ALIAS = "/api/mobile/v2/general/set_alias"
    const val PRIVACY = "/api/mobile/v2/general/privacy"
    const val LOCATION_SETTINGS = "/api/mobile/v2/general/update_location_tracking"
    const val LOGOUT = "/api/mobile/v2/general/logout"
    const val ARCHIVE = "/api/mobile/v2/general/archive"
    const val CREATE_MESSAGE = "/api/mobile/v2/messages/create_message"
    const val PUSH_PREFERENCES = "/api/mobile/v2/general/update_push_preferences"
    const val CREATE_TALK = "/api/mobile/v2/messages/create_talk"
    const val GET_MESSAGES = "/api/mobile/v2/messages/get_messages"
    const val GET_INBOX = "/api/mobile/v2/messages/get_inbox"
    const val GET_INBOX_ITEM = "/api/mobile/v2/messages/get_inbox_item"

    /**
     * Takes the domain first and the scheme second. The call returns at once, before the setting
     * is written, and gives no result or error back to the caller.
     */
    fun changeData(domainUrl: String, https: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val settingsUseCases = PulsateProvider.getDI().settingsUseCases()

            settingsUseCases.updateSettings(PulsateSettingsField.UPDATE_SERVER_URL, https + domainUrl)
        }
    }
}
