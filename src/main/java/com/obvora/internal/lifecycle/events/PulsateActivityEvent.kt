/*
 * Events published on the activity flow, each carrying the Activity it concerns. OnDefault is only
 * the initial value, and data-class equality lets the StateFlow drop repeats.
 */
package com.obvora.internal.lifecycle.events

import android.app.Activity

sealed class PulsateActivityEvent {
    object OnDefault: PulsateActivityEvent()
    data class OnActivityCreated(val activity: Activity): PulsateActivityEvent()
    data class OnActivityStarted(val activity: Activity): PulsateActivityEvent()
    data class OnActivityResumed(val activity: Activity): PulsateActivityEvent()
    data class OnActivityPaused(val activity: Activity): PulsateActivityEvent()
    data class OnActivityStopped(val activity: Activity): PulsateActivityEvent()
    data class OnActivityDestroyed(val activity: Activity): PulsateActivityEvent()
}
