/*
 * Keeps the app badge count and push settings, and hands FCM callbacks on to PulsateFcmHandler.
 * The badge count starts from a server unread total or a pushed number. On top of that it adds the
 * sum of local per-guid values kept in mBadgeLocalChange, and it reports the result to a single
 * registered badge listener. The push-enabled flag is written and read through the user use cases
 * inside coroutines launched on the inherited mScope with mHandler. Of the lifecycle events, only
 * session events are passed on, and they are matched without any effect.
 */
package com.obvora.internal.features.fcm


import com.google.firebase.messaging.RemoteMessage
import com.obvora.external.pulsate.listener.IPulsateBadgeUpdateListener
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateFcmManager
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.feed.cards.PulsateFeed
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.user.use_case.PulsateUserField
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

import kotlinx.coroutines.launch

class PulsateFcmManager(
    val pulsateDataManager: PulsateDataManager,
    private val pulsateUserUseCases: PulsateUserUseCases
) : PulsateLifecycleListener(), IPulsateFcmManager {

    init {
        log("PulsateFcmManager - init")
    }

    /**
     * Last count computed or reported. It is replaced by each server or push update and shifted by
     * each local change.
     */
    private var mBadgeCount: Int = 0
    private var mBadgeCountUpdateListener: IPulsateBadgeUpdateListener? = null
    /**
     * Maps each guid to the latest local badge value given for it. The sum of these values is
     * added to every server or push count until resetLocalChanges clears the map.
     */
    private val mBadgeLocalChange = hashMapOf<String, Int>()

    /**
     * Stores the latest local badge value for the given guid and returns
     * the difference to the value previously stored for it.
     */
    private fun getActualBadgeChange(guid: String, newValue: Int): Int {
        // Example: guid "a" is first set to 3, which stores 3 and returns 3. It is then set to 1,
        // which stores 1 and returns -2.
        val actualValue = newValue - (mBadgeLocalChange[guid] ?: 0)
        mBadgeLocalChange[guid] = newValue
        return actualValue
    }

    /**
     * Sums the stored values themselves, not the deltas, and gives 0 when the map is empty.
     */
    private fun getTotalBadgeChange(): Int {
        var value = 0
        for (pair in mBadgeLocalChange) {
            value += pair.value
        }
        return value
    }

    private fun handleSessionEvent(event: PulsateSessionEvent) {
        log("PulsateFcmManager - handleSessionEvent()")
        when (event) {
            PulsateSessionEvent.OnDefault,
            is PulsateSessionEvent.OnPulsateSessionStart,
            is PulsateSessionEvent.OnPulsateSessionBlock,
            is PulsateSessionEvent.OnPulsateSessionEnd,
            is PulsateSessionEvent.OnPulsateLogout -> { }
        }
    }

    private fun log(message: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_FCM_MANAGER,
            PulsateLogTag.PULSATE_FCM_MANAGER,
            message
        )
    }

    /**
     * Callers get the same map instance, so any edits they make change later badge totals.
     */
    fun getLocalBadgeChanges(): HashMap<String, Int> {
        return mBadgeLocalChange
    }

    /**
     * Leaves mBadgeCount as it is and does not notify the listener. Only the next server or push
     * update drops the local part.
     */
    fun resetLocalChanges() {
        mBadgeLocalChange.clear()
    }

    fun changeBadgeCountLocally(guid: String, value: Int) {
        log("PulsateFeedManager - updateBadgeCountFromPush()")
        // Applying only the delta means that repeating a call with the same value for a guid
        // changes the count by 0.
        val change = getActualBadgeChange(guid, value)
        mBadgeCount += change
        // The count is clamped at zero, but the stored per-guid value keeps the unclamped input.
        if (mBadgeCount < 0) {
            mBadgeCount = 0
        }
        mBadgeCountUpdateListener?.onBadgeUpdate(mBadgeCount)
    }

    fun updateBadgeCount() {
        log("PulsateFcmManager - updateBadgeCount()")
        // Errors are ignored, so a failed fetch leaves the count and listener unchanged.
        pulsateDataManager.getUnreadMessages()
            .subscribe(object : Observer<PulsateFeed> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: PulsateFeed) {
                    val pulsateInboxResponse = t
                    log("PulsateFcmManager - updateBadgeCount() - mBadgeCountUpdateListener = $mBadgeCountUpdateListener")
                    log("PulsateFcmManager - updateBadgeCount() - pulsateInboxResponse.totalUnread = ${pulsateInboxResponse.totalUnread}")
                    // Example: totalUnread 5 with local values {a: 2, b: -1} gives 6.
                    mBadgeCount = pulsateInboxResponse.totalUnread
                    mBadgeCount += getTotalBadgeChange()
                    mBadgeCountUpdateListener?.onBadgeUpdate(mBadgeCount)
                }

                override fun onError(e: Throwable) {}

                override fun onComplete() {}
            })
    }

    override fun setBadgeUpdateListener(listener: IPulsateBadgeUpdateListener?) {
        log("PulsateFeedManager - setUnreadCountUpdateListener(listener = $listener)")
        // Only the first listener set while none is held triggers a server fetch. Replacing a
        // listener keeps the current count until the next update. Passing null while none is set
        // still fetches.
        if (mBadgeCountUpdateListener == null) {
            mBadgeCountUpdateListener = listener
            updateBadgeCount()
        } else {
            mBadgeCountUpdateListener = listener
        }
    }

    /**
     * Returns the value reported back by the badge listener, or -1 when no listener is set.
     */
    fun updateBadgeCountFromPush(newBadgeCount: Int): Int {
        log("PulsateFeedManager - updateBadgeCountFromPush()")

        // Example: a push of 4 with local values summing to 2 gives 6.
        mBadgeCount = newBadgeCount
        mBadgeCount += getTotalBadgeChange()
        val badge = mBadgeCount

        // The listener's return value becomes the stored count. With no listener the method
        // returns -1, and mBadgeCount keeps the computed sum.
        mBadgeCount = mBadgeCountUpdateListener?.onBadgeUpdate(badge) ?: return -1

        return mBadgeCount
    }

    override fun setPushNotificationEnabled(enabled: Boolean) {
        log("PulsateFcmManager - setPushNotificationEnabled(enabled = $enabled)")
        mScope.launch(mHandler) {
            // The user field is stored as the string "true" or "false" before the preference
            // request is made in the same coroutine. Only errors from that request are logged.
            pulsateUserUseCases.updateUserData.invoke(PulsateUserField.UPDATE_PUSH, if (enabled) "true" else "false")
            pulsateDataManager.setPushPreferences(!enabled)
                .subscribe(object: Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: Any) {}
                    override fun onError(e: Throwable) {
                        PulsateProvider.logE(e = e)
                    }
                    override fun onComplete() {}
                })
        }
    }

    override fun isPushNotificationEnabled(callback: IPulsateValueListener<Boolean>?) {
        log("PulsateFcmManager - isPushNotificationEnabled(listener = $callback)")
        mScope.launch(mHandler) {
            try {
                // Exceptions from reading user data reach onError. A null callback drops both the
                // result and the error.
                val userData: PulsateUserDataDBO = pulsateUserUseCases.getUserData.invoke()
                callback?.onSuccess(userData.isPushEnabled)
            } catch (e: Exception) {
                callback?.onError(e)
            }
        }
    }

    override fun onNewToken(token: String) {
        log("PulsateFcmManager - onNewToken(token = $token)")
        PulsateFcmHandler.onNewToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage?): Boolean {
        log("PulsateFcmManager - onMessageReceived(remoteMessage = $message)")
        // The Boolean comes straight from PulsateFcmHandler.
        return PulsateFcmHandler.onMessageReceived(message)
    }

    override fun onPulsateAppEvent(event: PulsateAppEvent) { }

    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {}

    /**
     * Session events are the only lifecycle events passed on, and each branch in
     * handleSessionEvent is empty.
     */
    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        handleSessionEvent(event)
    }

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {}
}
