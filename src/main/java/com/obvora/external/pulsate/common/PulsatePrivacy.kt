package com.obvora.external.pulsate.common

// Whether the user accepts marketing messages.
sealed class PulsatePrivacy(val value: String) {
    object SUBSCRIBE : PulsatePrivacy("true")
    object UNSUBSCRIBE : PulsatePrivacy("false")
}
