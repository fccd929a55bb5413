/*
 * Exposes public controls for in-app notifications and reacts to session lifecycle events. The
 * enabled flag is read and written through the user use cases, and the duration is written through
 * the settings use cases, on coroutines launched in the inherited mScope with mHandler. The
 * duration is read through an RxJava Single from the data manager. Showing, testing and deleting
 * messages is handed to PulsateInAppManagerPrivate. Results reach callers asynchronously through
 * optional IPulsateValueListener callbacks.
 */
package com.obvora.internal.features.inapp

import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateInAppManager
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.settings.use_case.PulsateSettingsField
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases
import com.obvora.internal.features.user.use_case.PulsateUserField
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent

import io.reactivex.rxjava3.disposables.Disposable

import kotlinx.coroutines.launch
import io.reactivex.rxjava3.core.SingleObserver


/**
 * Implements the public in-app interface and also receives lifecycle callbacks from
 * PulsateLifecycleListener, but acts only on session events.
 */
class PulsateInAppManager(
    private val pulsateInAppManagerPrivate: PulsateInAppManagerPrivate,
    private val pulsateUserUseCases: PulsateUserUseCases,
    private val pulsateSettingsUseCases: PulsateSettingsUseCases,
    val pulsateDataManager: PulsateDataManager
) : PulsateLifecycleListener(), IPulsateInAppManager {

    init {
        log("PulsateInAppManager - init")
    }

    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {

    }

    override fun onPulsateAppEvent(event: PulsateAppEvent) {

    }

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {

    }

    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        handleSessionEvent(event)
    }

    override fun isInAppNotificationEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateInAppManager - isInAppNotificationEnabled(listener = $listener)")

        // Reads the flag from stored user data inside the coroutine. Any exception from
        // getUserData is passed to onError. With a null listener, the result is dropped.
        mScope.launch(mHandler) {
            try {
                val userDB = pulsateUserUseCases.getUserData()
                listener?.onSuccess(userDB.isInAppEnabled)
            } catch (e: Exception) {
                listener?.onError(e)
            }
        }
    }

    override fun getSmallInAppNotificationDuration(listener: IPulsateValueListener<Int>?) {
        log("PulsateInAppManager - getSmallInAppNotificationDuration(listener = $listener)")

       // Reads the duration from the settings Single rather than through the settings use cases
       // that the setter uses. Each call subscribes anew and forwards the value or the error
       // unchanged.
       pulsateDataManager.getPulsateSettings().subscribe(object : SingleObserver<PulsateSettingsDBO> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(pulsateSettingsDBO: PulsateSettingsDBO) {
                listener?.onSuccess(pulsateSettingsDBO.inAppDuration)
            }

            override fun onError(e: Throwable) {
                listener?.onError(e)
            }
        })
    }

    override fun setInAppNotificationEnabled(enabled: Boolean) {
        log("PulsateInAppManager - setInAppNotificationEnabled(enabled = $enabled)")
        mScope.launch(mHandler) {
            // The flag is stored as the string "true" or "false". showLastInAppNotification runs
            // only after this update returns, in the same coroutine.
            pulsateUserUseCases.updateUserData(PulsateUserField.UPDATE_INAPP, if (enabled) "true" else "false")
            pulsateInAppManagerPrivate.showLastInAppNotification(enabled)
        }
    }

    override fun setSmallInAppNotificationDuration(seconds: Int) {
        log("PulsateInAppManager - setSmallInAppNotificationDuration(seconds = $seconds)")
        // Zero or negative values are dropped with no error. A valid value such as 5 is stored as
        // the string "5".
        if (seconds <= 0) return

        mScope.launch(mHandler) {
            pulsateSettingsUseCases.updateSettings(PulsateSettingsField.UPDATE_IN_APP_DURATION, "$seconds")
        }
    }

    override fun showLastInAppNotification(enabled: Boolean) {
        log("PulsateInAppManager - showLastInAppNotification()")
        // Unlike setInAppNotificationEnabled, this passes the flag straight on, on the caller's
        // thread, and leaves the stored user setting unchanged.
        pulsateInAppManagerPrivate.showLastInAppNotification(enabled)
    }

    fun showTestInApp(id: Int) {
        log("PulsateInAppManager - showTestInApp($id)")
        pulsateInAppManagerPrivate.showTestInApp(id)
    }

    fun showInAppMessageFromEvent(inAppNotification: PulsateInAppNotification) {
        log("PulsateInAppManager - showInAppMessageFromEvent(inAppNotification = $inAppNotification")
        pulsateInAppManagerPrivate.showInAppMessageFromEvent(inAppNotification)
    }

    //Private

    private fun handleSessionEvent(event: PulsateSessionEvent) {
        log("PulsateInAppManager - handleSessionEvent()")
        // A successful session start hands the session's in-app notification, which may be null,
        // to the private manager, and a failed start does nothing. Logout deletes the held
        // message. Every other session event is ignored.
        when(event) {
            is PulsateSessionEvent.OnPulsateSessionStart -> {
                if(event.success) {
                    pulsateInAppManagerPrivate.showInAppMessageFromSession(event.pulsateStartAndGetData?.inAppNotification)
                }
            }
            is PulsateSessionEvent.OnPulsateLogout -> {
                pulsateInAppManagerPrivate.deleteInAppMessage()
            }
            PulsateSessionEvent.OnDefault,
            is PulsateSessionEvent.OnPulsateSessionEnd,
            is PulsateSessionEvent.OnPulsateSessionBlock -> {
            }
        }
    }

    private fun log(message: String) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, message)
    }
}
