package com.obvora.internal.data.room.settings.models

// Feature switches sent by the server; a single row.
data class PulsateFeatureFlagsDBO(
    var uid: Long = 1L,
    var updateBadgesRealTime: Boolean = false,
    var shouldVacuumDB: Boolean = true
)
