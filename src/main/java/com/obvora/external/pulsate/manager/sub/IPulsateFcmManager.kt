/*
 * Groups the push calls: token and message handling, the badge listener and the push switch.
 * onMessageReceived returns a Boolean for a message that may be null.
 */
package com.obvora.external.pulsate.manager.sub

import com.google.firebase.messaging.RemoteMessage
import com.obvora.external.pulsate.listener.IPulsateBadgeUpdateListener
import com.obvora.external.pulsate.listener.IPulsateValueListener

// Public API of the Pulsate Fcm part.
interface IPulsateFcmManager {
    fun setBadgeUpdateListener(listener: IPulsateBadgeUpdateListener?)
    fun setPushNotificationEnabled(enabled: Boolean)
    fun isPushNotificationEnabled(callback: IPulsateValueListener<Boolean>?)
    fun onNewToken(token: String)
    fun onMessageReceived(message: RemoteMessage?): Boolean
}
