package com.obvora.internal.data.room.settings.models

// The SDK's stored settings; a single row. A new row carries a new device GUID, the id the server knows the device by.
data class PulsateSettingsDBO(
    var uid: Long = 1L,
    var guid: String = com.obvora.internal.util.PulsateUtils.createGUID(),
    var fcmToken: String = "",
    var appId: String = "",
    var apiKey: String = "",
    var sessionStart: Boolean = false,
    var lastSessionStartMillis: Long = 0L,
    var inAppDuration: Int = 0,
    var isNewThreadBtnEnabled: Boolean = false,
    var useInitialsForUserAvatar: Boolean = false,
    var isInboxRightBtnEnabled: Boolean = false,
    var isForegroundServiceEnabled: Boolean = false,
    var shouldVacuumDB: Boolean = true,
    var isMicrofencingEnabled: Boolean = false,
    var serverUrl: String = "",
    var isFirstLocationPermissionAsk: Boolean = true,
    var isTestMode: Boolean = false
)
