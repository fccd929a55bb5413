package com.obvora.internal.common

// Constants shared across the SDK.
object PulsateConstants {

    // Where a call to action was started from.
    enum class CTAOrigin {
        NONE,
        BACK_OF_CARD,
        CUSTOM_CARD,
        NOTIFICATION,
        NOTIFICATION_BUTTON,
        NOTIFICATION_SIMPLE
    }

    // How queued user data is sent to the server.
    enum class SendDataMethod {
        NONE,
        DIRECT,
        BACKGROUND,
        FORCE
    }
}
