package com.obvora.internal.features.settings.use_case

// The stored settings that updateSettings can change.
enum class PulsateSettingsField {
    UPDATE_APP_ID,
    UPDATE_APP_KEY,
    UPDATE_SERVER_URL,
    UPDATE_SESSION_START,
    UPDATE_LAST_SESSION_START,
    UPDATE_IN_APP_DURATION,
    UPDATE_NEW_THREAD_BTN,
    UPDATE_USE_INBOX_RIGHT_BTN,
    UPDATE_USE_INITIALS
}
