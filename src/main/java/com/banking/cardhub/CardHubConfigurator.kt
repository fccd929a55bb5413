package com.banking.cardhub

import android.app.Application

/**
 * State of the card management (card hub) feature: the application it was set up with, whether
 * its screen is open, and a card notification waiting to be shown.
 */
class CardHubConfigurator {
    companion object {
        @JvmField
        var application: Application? = null

        @JvmField
        var isLaunched: Boolean = false

        @JvmField
        var hasPendingCard: Boolean = false

        /** The card notification (CardAppNotificationData) that opened the app, if any. */
        @JvmField
        var notificationData: Any? = null

        @JvmStatic
        fun initialize(application: Application) {
            this.application = application
        }
    }
}
