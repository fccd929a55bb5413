package com.obvora.internal.common

import androidx.annotation.StringRes

// Connection state shown by the feed; DISABLED carries the message to show.
sealed class PulsateNetworkState(@StringRes val message: Int) {
    object NONE : PulsateNetworkState(0)
    class ENABLED : PulsateNetworkState(0)
    class DISABLED(@StringRes message: Int) : PulsateNetworkState(message)
}
