package com.obvora.internal.data.room.settings.models

// An api access token the server has refused.
data class PulsateBlacklistDBO(
    val apiAccessToken: String
)
