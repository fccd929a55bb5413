package com.obvora.external.pulsate.common

// The app id and key the SDK signs in with.
data class PulsateAuthData(
    val mAppId: String,
    val mAppKey: String
)
