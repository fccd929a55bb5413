/*
 * Exposes one operation, updateSettings, which changes a single stored setting. It awaits the
 * current settings row from the repository's Rx source, sets one field parsed from the text value,
 * and writes the whole row back. The entire read-change-write runs under one Mutex held in the
 * companion object.
 */
package com.obvora.internal.features.settings.use_case

import com.obvora.internal.data.room.settings.PulsateSettingsRepo
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// The settings operations.
class PulsateSettingsUseCases(
    private val repo: PulsateSettingsRepo
) {
    val updateSettings = UpdateSettings(repo)

    class UpdateSettings(private val repo: PulsateSettingsRepo) {
        // Writes one stored setting; numbers and booleans are given as text.
        // One change at a time: each reads the row and writes it whole, so two at once would lose one.
        suspend operator fun invoke(updateField: PulsateSettingsField, fieldValue: String) = rowLock.withLock {
            // If the awaited source fails, the exception leaves invoke, and withLock still
            // releases the lock.
            val settings = repo.pulsateSettings.await()
            when (updateField) {
                PulsateSettingsField.UPDATE_APP_ID -> settings.appId = fieldValue
                PulsateSettingsField.UPDATE_APP_KEY -> settings.apiKey = fieldValue
                PulsateSettingsField.UPDATE_SERVER_URL -> settings.serverUrl = fieldValue
                // String.toBoolean is true only for "true", ignoring case. Any other text, such as
                // "1" or "yes", stores false.
                PulsateSettingsField.UPDATE_SESSION_START -> settings.sessionStart = fieldValue.toBoolean()
                PulsateSettingsField.UPDATE_LAST_SESSION_START ->
                    settings.lastSessionStartMillis = fieldValue.toLongOrNull() ?: 0L
                PulsateSettingsField.UPDATE_IN_APP_DURATION ->
                    settings.inAppDuration = fieldValue.toIntOrNull() ?: settings.inAppDuration
                PulsateSettingsField.UPDATE_NEW_THREAD_BTN -> settings.isNewThreadBtnEnabled = fieldValue.toBoolean()
                PulsateSettingsField.UPDATE_USE_INBOX_RIGHT_BTN -> settings.isInboxRightBtnEnabled = fieldValue.toBoolean()
                PulsateSettingsField.UPDATE_USE_INITIALS -> settings.useInitialsForUserAvatar = fieldValue.toBoolean()
            }
            // The whole settings object is written back, including every field this call did not
            // change.
            repo.updateSettings(settings)
        }
    }

    companion object {
        /**
         * Because it lives in the companion, this single lock is shared by every
         * PulsateSettingsUseCases instance, not one per instance.
         */
        private val rowLock = Mutex()
    }
}
