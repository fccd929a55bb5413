/*
 * Groups the in-app notification settings: an on/off switch and the small notification's duration
 * in seconds, both readable through optional listeners, plus a call that shows the last
 * notification.
 */
package com.obvora.external.pulsate.manager.sub

import com.obvora.external.pulsate.listener.IPulsateValueListener

// Public API of the Pulsate InApp part.
interface IPulsateInAppManager {
    fun isInAppNotificationEnabled(listener: IPulsateValueListener<Boolean>?)
    fun getSmallInAppNotificationDuration(listener: IPulsateValueListener<Int>?)
    fun setInAppNotificationEnabled(enabled: Boolean)
    fun setSmallInAppNotificationDuration(seconds: Int)
    fun showLastInAppNotification(enabled: Boolean)
}
