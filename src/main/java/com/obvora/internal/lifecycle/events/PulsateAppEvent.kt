package com.obvora.internal.lifecycle.events

// The app moving to the foreground or the background.
sealed class PulsateAppEvent {
    object OnDefault : PulsateAppEvent()
    object OnAppStart : PulsateAppEvent()
    object OnAppStop : PulsateAppEvent()
}
