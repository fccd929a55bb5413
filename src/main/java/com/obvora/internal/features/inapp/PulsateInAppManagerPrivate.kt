/*
 * Decides when a pending in-app notification may be shown over the current activity, builds and
 * shows it, retries failed attempts, and records delivery, impression, click, dismiss, bounce and
 * error actions for its campaign. The show entry points and activity resume all lead into
 * tryToShowInAppMessage. It launches one cancellable job that waits, remembers the notification,
 * checks canShowInApp, and then builds the popup through PulsateInAppBuilder on the main thread.
 * Failures pass through handleInAppError into retryShowInAppMessage, which re-enters
 * tryToShowInAppMessage after a delay until a retry limit is reached. The remembered notification,
 * the visible flag and the job fields are shared state: click, dismiss and session-end callbacks
 * clear them through deleteInAppMessage, while a resume re-attempts whatever is still remembered.
 */
package com.obvora.internal.features.inapp

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import com.obvora.external.pulsate.common.PulsateError
import com.obvora.external.pulsate.listener.IPulsateErrorListener
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotificationDTO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.inapp.entities.IPulsateInApp
import com.obvora.internal.features.inapp.entities.builder.PulsateInAppBuilder
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import com.obvora.internal.util.PulsateUtils
import java.io.IOException
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext

/**
 * Receives activity and session events as a PulsateLifecycleListener; the app and fragment
 * callbacks are left empty.
 */
class PulsateInAppManagerPrivate constructor(
    private val mApplication: Application,
    private val mPulsateDataManager: PulsateDataManager,
    private val mPulsateUserUseCases: PulsateUserUseCases
) : PulsateLifecycleListener() {
    /**
     * The built in-app view object that was last shown; kept so a pause can call swapActivity on
     * it, and cleared by deleteInAppMessage.
     */
    private var mPulsateInApp: IPulsateInApp? = null
    /**
     * The notification being shown or waiting to be shown. It is re-attempted on each resume, and
     * it holds the one-shot send flags that sendInAppEvent reads, so events are checked against
     * this object rather than against the campaign passed in.
     */
    private var mPulsateInAppNotification: PulsateInAppNotification? = null
    /**
     * Holds the single pending show attempt; each new attempt or retry cancels it first, so at
     * most one delayed attempt is queued.
     */
    private var mShowInAppJob: Job? = null
    private var mRetryInAppJob: Job? = null
    /**
     * Job started by showLastInAppNotification; cancelled when a new one starts, when buildInApp
     * runs, and by deleteInAppMessage.
     */
    private var mShowLastInAppJob: Job? = null
    /**
     * True from a successful showInApp until a click, dismiss, pause, delete or test show; while
     * true, canShowInApp refuses with InAppVisible.
     */
    private var mPopupVisible: Boolean = false

    init {
        log("init")
    }

    /**
     * Reads the settings, takes the activity's content view as the parent, and builds the view on
     * the main thread. The !! throws if the activity went away after canShowInApp; the caller's
     * try turns that into InAppBuildException. An inAppDuration of 8 is passed to the builder as
     * 8000.
     */
    private suspend fun buildInApp(inAppNotification: PulsateInAppNotification) :  IPulsateInApp? {
        log("buildInApp() - inAppNotification: $inAppNotification")
        val activity = mCurrentActivity!!
        val settings = mPulsateDataManager.getPulsateSettings().await()
        val parentView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        val duration = settings.inAppDuration * 1000
        // Switching to Main keeps view creation on the UI thread; the pending show-last and retry
        // jobs are cancelled there so they cannot start a second attempt while this one is being
        // built.
        return withContext(Dispatchers.Main) {
            // Cancel any pending show in app jobs
            mShowLastInAppJob?.cancel()
            mRetryInAppJob?.cancel()

            buildPulsateInApp(inAppNotification, parentView, duration)
        }
    }

    /**
     * Wires the builder's click and dismiss callbacks to onInAppClick and onInAppDismiss, which is
     * how a shown in-app reports back and clears the visible flag.
     */
    private fun buildPulsateInApp(inApp: PulsateInAppNotification, parentView: ViewGroup?, duration: Int): IPulsateInApp {
        log("buildPulsateInApp() - inApp: $inApp, parentView: $parentView, duration: $duration")
        return PulsateInAppBuilder()
            .inApp(inApp)
            .application(mApplication)
            .parentView(parentView)
            .duration(duration)
            .listener(object : PulsateInAppBuilder.IPulsateInAppListener {
                override fun onClick(
                    clickInApp: PulsateInAppNotification,
                    clickType: PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType
                ) {
                    onInAppClick(clickInApp, clickType)
                }

                override fun onDismiss(
                    dismissInApp: PulsateInAppNotification,
                    dismissType: PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType
                ) {
                    onInAppDismiss(dismissInApp, dismissType)
                }

            }).build()
    }

    /**
     * Checks run in a fixed order and the first failure wins: visible popup, missing activity,
     * configuration change, finishing activity, invalid notification, then the user's in-app
     * setting. force skips only the last check, so a forced show still waits while another popup
     * is visible. The function suspends because the user data comes from a use case.
     */
    private suspend fun canShowInApp(activity: Activity?, inAppNotification: PulsateInAppNotification, force: Boolean): PulsateInAppError {
        log("canShowInApp()")
        if (mPopupVisible) {
            return PulsateInAppError.InAppVisible
        }

        if (activity == null) {
            return PulsateInAppError.ActivityNull
        }

        if (activity.isChangingConfigurations) {
            return PulsateInAppError.ActivityChangingConfig
        }

        if (activity.isFinishing) {
            return PulsateInAppError.ActivityFinishing
        }

        if (!inAppNotification.isValid()) {
            return PulsateInAppError.InAppIsNotValid
        }

        if (force) {
            return PulsateInAppError.None
        }

        val userData = mPulsateUserUseCases.getUserData.invoke()
        if (!userData.isInAppEnabled) {
            return PulsateInAppError.InAppIsDisabled(userData)
        }

        log("canShowInApp() - true")
        return PulsateInAppError.None
    }

    /**
     * Every error is raised to the error log; another attempt is scheduled only when shouldRetry
     * is set.
     */
    private fun handleInAppError(inAppNotification: PulsateInAppNotification?, retry: Long, force: Boolean, inAppError: PulsateInAppError) {
        log(inAppError.message, true)
        if (inAppError.shouldRetry) {
            retryShowInAppMessage(inAppNotification, retry, force, inAppError)
        }
    }

    /**
     * Reads a whole asset as UTF-8 text for the test in-apps; a missing or unreadable asset is
     * reported through pulsateNewRelicManager and yields null.
     */
    private fun loadJSONFromAsset(jsonName: String): String? {
        var json: String? = null
        try {
            val inputStream = mApplication.assets.open(jsonName)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, StandardCharsets.UTF_8)

        } catch (ioException: IOException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(ioException)
            return null
        }
        return json
    }

    /**
     * Every message goes to the debug log under the in-app manager tag; with addToErrorLog it is
     * also raised as an INAPP error through logPulsateError.
     */
    private fun log(message: String, addToErrorLog: Boolean = false, error: Exception? = null) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "PulsateInAppManagerPrivate - $message")
        if (addToErrorLog) {
            logPulsateError("PulsateInAppManagerPrivate - $message", error)
        }
    }

    /**
     * The app's error listener is notified only if one is registered on the pulsate manager, while
     * the report to pulsateNewRelicManager happens in every case.
     */
    private fun logPulsateError(message: String, error: Exception?) {
        val pulsateError = PulsateError.INAPP(message, error)
        val pulsateErrorListener: IPulsateErrorListener? = PulsateProvider.getDI(mApplication).pulsateManager().mPulsateErrorListener
        pulsateErrorListener?.onError(pulsateError)
        PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtPulsateError(pulsateError)
    }

    /**
     * A click ends the popup: it clears the visible flag and sends one click event for the
     * campaign.
     */
    private fun onInAppClick(clickInApp: PulsateInAppNotification, clickType: PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType) {
        log("onInAppClick() - clickInApp: $clickInApp, clickType: $clickType")
        mPopupVisible = false
        sendEventAndDelete(clickInApp, "in_app_button_click_one")
    }

    /**
     * Calls deleteInAppMessage, which clears all state and cancels all jobs, only when the
     * acted-on in-app is the remembered one or nothing is remembered. Otherwise nothing is
     * deleted, so the newer notification's pending show job survives.
     */
    private fun sendEventAndDelete(inApp: PulsateInAppNotification, eventType: String) {
        val pending = mPulsateInAppNotification
        if (pending == null || pending == inApp) {
            sendInAppEvent(inApp.campaignGuid, eventType)
            deleteInAppMessage()
            return
        }
        // Another in-app is pending: use the shown in-app's flags and keep the pending one.
        mPulsateInAppNotification = inApp
        // sendInAppEvent reads its one-shot flag from the remembered notification, hence the
        // temporary swap around this call.
        sendInAppEvent(inApp.campaignGuid, eventType)
        mPulsateInAppNotification = pending
    }

    /**
     * Only time-out, swipe and action dismissals clear the remembered in-app, when it is the
     * dismissed one; any other dismiss type keeps it, so the next resume shows it again.
     */
    private fun onInAppDismiss(dismissInApp: PulsateInAppNotification, dismissType: PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType) {
        log("onInAppDismiss() - dismissInApp: $dismissInApp, dismissType: $dismissType")
        // The visible flag is cleared for every dismiss type, even those that keep the
        // notification remembered.
        mPopupVisible = false
        when (dismissType) {
            PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_TIMEOUT -> {
                // in_app_time_out has no one-shot flag in sendInAppEvent, so it is sent on every
                // timeout.
                sendEventAndDelete(dismissInApp, "in_app_time_out")
            }
            PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_SWIPE, PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_ACTION -> {
                sendEventAndDelete(dismissInApp, "in_app_dismiss")
            }
            else -> {}
        }
    }

    /**
     * Gives up once retry exceeds 10. Starting from 0, attempts run with retry 0 through 11,
     * twelve in all. Each retry waits 5 s and each attempt adds 1 s, about 67 s of waiting before
     * the limit. At the limit, a bounce is sent through the sendBounce flag when the last error
     * was the user's in-app setting. Any other error sends the unflagged in_app_error. Nothing is
     * sent for a null notification.
     */
    private fun retryShowInAppMessage(inAppNotification: PulsateInAppNotification?, retry: Long, force: Boolean, inAppError: PulsateInAppError) {
        log("retryShowInAppMessage() - inAppNotification: $inAppNotification, retry: $retry, force: $force, inAppError: $inAppError")
        if (retry > 10) {
            log("retryShowInAppMessage() - retry limit reached")
            if(inAppNotification != null) {
                log("retryShowInAppMessage() - inAppNotification != null")
                if (inAppError is PulsateInAppError.InAppIsDisabled) {
                    log("retryShowInAppMessage() - inAppError is PulsateInAppError.InAppIsDisabled - Send IN_APP_BOUNCED")
                    sendInAppEvent(inAppNotification.campaignGuid, "in_app_bounce")
                } else {
                    log("retryShowInAppMessage() - inAppError is not PulsateInAppError.InAppIsDisabled - Send IN_APP_ERROR")
                    sendInAppEvent(inAppNotification.campaignGuid, "in_app_error")
                }
            }
            log("IN_APP ERROR - Can not show In App. Retry limit reached. Fail reason - ${inAppError.message}. In App - $inAppNotification", true)
            return
        }
        // Uses the same job field as a normal attempt, so a new show request during the 5 s wait
        // replaces this retry.
        mShowInAppJob?.cancel()
        mShowInAppJob = mScope.launch(mHandler) {
            log("retryShowInAppMessage() - mShowInAppJob - launch")
            try {
                log("retryShowInAppMessage() - mShowInAppJob - try")
                delay(5000L)

                log("retryShowInAppMessage() - mShowInAppJob - tryToShowInAppMessage()")
                tryToShowInAppMessage(inAppNotification, retry + 1, force)
            } catch (e: Exception) {
                log("retryShowInAppMessage() - mShowInAppJob - catch - e: $e")
                PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            }
        }
    }

    /**
     * Events named in the when are one-shot per remembered notification: the first call finds the
     * flag true, sends, and clears it, so a retried delivery is recorded only once. When nothing
     * is remembered the event is always sent. Other event names, such as in_app_time_out or
     * in_app_error, skip the flags entirely.
     */
    private fun sendInAppEvent(campaignGuid: String, eventType: String) {
        log("sendInAppEvent() - campaignGuid: $campaignGuid, event: $eventType")
        var sendInAppEvent = true
        when (eventType) {
            "in_app_delivery" -> {
                sendInAppEvent = mPulsateInAppNotification?.sendDelivery ?: true
                mPulsateInAppNotification?.sendDelivery = false
            }
            "in_app_bounce" -> {
                sendInAppEvent = mPulsateInAppNotification?.sendBounce ?: true
                mPulsateInAppNotification?.sendBounce = false
            }
            "in_app_impression" -> {
                sendInAppEvent = mPulsateInAppNotification?.sendImpression ?: true
                mPulsateInAppNotification?.sendImpression = false
            }
            "in_app_button_click_one" -> {
                sendInAppEvent = mPulsateInAppNotification?.sendClick ?: true
                mPulsateInAppNotification?.sendClick = false
            }
            "in_app_dismiss" -> {
                sendInAppEvent = mPulsateInAppNotification?.sendDismiss ?: true
                mPulsateInAppNotification?.sendDismiss = false
            }
        }
        log("sendInAppEvent() - shouldSendEvent: $sendInAppEvent")
        if (sendInAppEvent) {
            // The user action is stored asynchronously on mScope; a failure is reported through
            // pulsateNewRelicManager and does not reach the caller.
            mScope.launch(mHandler) {
                try {
                    log("sendInAppEvent() - try - insertUserAction")
                    mPulsateUserUseCases.insertUserAction.invoke(
                        campaignGuid,
                        eventType,
                        "campaign",
                        true
                    )
                } catch (e: Exception) {
                    log("sendInAppEvent() - catch - e: $e")
                    PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                }
            }
        }
    }

    /**
     * Null or empty notifications are ignored. Otherwise any pending attempt is replaced by a job
     * that waits 1 s, remembers the notification, sends delivery, and only then checks
     * canShowInApp. Delivery is therefore sent even when the show is refused and retried.
     */
    private fun tryToShowInAppMessage(inAppNotification: PulsateInAppNotification?, retry: Long, force: Boolean) {
        log("tryToShowInAppMessage() - inAppNotification: $inAppNotification, retry: $retry, force: $force")
        if (inAppNotification == null || inAppNotification.isEmpty()) {
            log("tryToShowInAppMessage() - inAppNotification == null || inAppNotification.isEmpty()")
            return
        }
        mShowInAppJob?.cancel()
        mShowInAppJob = mScope.launch(mHandler) {
            log("tryToShowInAppMessage() - mShowInAppJob - launch")
            if(inAppNotification.isEmpty()) {
                log("tryToShowInAppMessage() - mShowInAppJob - inAppNotification == null || inAppNotification.isEmpty()")
                return@launch
            }

            delay(1000L)

            // Remember the in-app that is about to be shown
            mPulsateInAppNotification = inAppNotification

            // Remembering first makes this delivery event consume this notification's flag, and
            // lets a later resume re-attempt it even after every retry failed.
            sendInAppEvent(inAppNotification.campaignGuid, "in_app_delivery")

            // Read again after the delay, since the foreground activity may have changed while
            // waiting.
            val activity = mCurrentActivity
            val inAppError: PulsateInAppError = canShowInApp(activity, inAppNotification, force)

            if (inAppError !is PulsateInAppError.None) {
                log("tryToShowInAppMessage() - mShowInAppJob - inAppError !is PulsateInAppError.None - return@launch")
                handleInAppError(inAppNotification, retry, force, inAppError)
                return@launch
            }

            try {
                log("tryToShowInAppMessage() - mShowInAppJob - try")
                // Any exception from building or showing, including a null current activity at the
                // !! calls, lands in the catch below and is retried as InAppBuildException.
                val inApp = buildInApp(inAppNotification)
                if (inApp == null) {
                    log("tryToShowInAppMessage() - mShowInAppJob - try - inApp == null - return@launch")
                    handleInAppError(inAppNotification, retry, force, PulsateInAppError.InAppBuildFailed)
                    return@launch
                }

                log("tryToShowInAppMessage() - mShowInAppJob - try - showInApp")
                this@PulsateInAppManagerPrivate.mPulsateInApp = inApp
                inApp.showInApp(mCurrentActivity!!)
                // Set only after showInApp returns; the impression that follows is sent once per
                // notification through its sendImpression flag.
                mPopupVisible = true
                sendInAppEvent(inAppNotification.campaignGuid, "in_app_impression")

            } catch (error: java.lang.Exception) {
                log("tryToShowInAppMessage() - mShowInAppJob - catch - error: $error")
                handleInAppError(inAppNotification, retry, force, PulsateInAppError.InAppBuildException(error))
                return@launch
            }


        }

    }

    /**
     * Cancels every pending job and forgets the notification, the view object and the visible
     * flag; it makes no call on the shown view object.
     */
    fun deleteInAppMessage() {
        log("deleteInAppMessage()")
        mShowInAppJob?.cancel()
        mShowLastInAppJob?.cancel()
        mRetryInAppJob?.cancel()
        mPulsateInAppNotification = null
        mPulsateInApp = null
        mPopupVisible = false
    }

    /**
     * Parses the bundled inapp1.json through the notification DTO into the domain model; returns
     * null when the asset cannot be read.
     */
    fun getTestInApp(): PulsateInAppNotification? {
        log("getTestInApp()")
        val jsonString = loadJSONFromAsset("inapp1.json")
        return PulsateUtils.getGson().fromJson(jsonString, PulsateInAppNotificationDTO::class.java)?.asDomainModel()
    }

    /**
     * The handling runs on the current activity's UI thread, so nothing happens when no activity
     * is current. A resume re-attempts the remembered notification from retry 0 without force. A
     * pause clears the visible flag and calls swapActivity on the view object, so the next resume
     * can show it again.
     */
    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {
        log("onPulsateActivityEvent() - event: $event")
        mCurrentActivity?.runOnUiThread {
            if (event is PulsateActivityEvent.OnActivityResumed) {
                log("onPulsateActivityEvent() - PulsateActivityEvent.OnActivityResumed")
                tryToShowInAppMessage(mPulsateInAppNotification, 0L, false)
            } else if (event is PulsateActivityEvent.OnActivityPaused) {
                log("onPulsateActivityEvent() - PulsateActivityEvent.OnActivityPaused")
                mPopupVisible = false
                mPulsateInApp?.swapActivity()
            }
        }
    }

    /**
     * Only session end is handled: a remembered notification gets a dismiss event, sent at most
     * once per its sendDismiss flag, and all state is cleared.
     */
    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        log("onPulsateSessionEvent() - event: $event")
        if (event is PulsateSessionEvent.OnPulsateSessionEnd) {
            log("onPulsateSessionEvent() - PulsateSessionEvent.OnPulsateSessionEnd")
            mPulsateInAppNotification?.let {
                sendInAppEvent(it.campaignGuid, "in_app_dismiss")
                deleteInAppMessage()
            }
        }
    }

    override fun onPulsateAppEvent(event: PulsateAppEvent) {
    }

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {
    }

    /**
     * A request for the notification that is already remembered does nothing, since the pending
     * job or the next resume covers it; a null request while nothing is remembered also returns
     * here.
     */
    fun showInAppMessageFromEvent(inAppNotification: PulsateInAppNotification?) {
        log("showInAppMessageFromEvent() - inAppNotification: $inAppNotification")
        if (mPulsateInAppNotification == inAppNotification) {
            log("showInAppMessageFromEvent() - mPulsateInAppNotification == inAppNotification - return")
            return
        }
        tryToShowInAppMessage(inAppNotification, 0L, false)
    }

    /**
     * Same duplicate check as showInAppMessageFromEvent, then a fresh attempt from retry 0.
     */
    fun showInAppMessageFromSession(inAppNotification: PulsateInAppNotification?) {
        log("showInAppMessageFromSession() - inAppNotification: $inAppNotification")
        if (mPulsateInAppNotification == inAppNotification) {
            log("showInAppMessageFromSession() - mPulsateInAppNotification == inAppNotification - return")
            return
        }
        tryToShowInAppMessage(inAppNotification, 0L, false)
    }

    /**
     * Waits 1 s and then re-attempts the remembered notification, whose own job adds another 1 s,
     * so the show starts about 2 s after the call. force only bypasses the user's in-app setting
     * in canShowInApp.
     */
    fun showLastInAppNotification(force: Boolean = false) {
        log("showLastInAppNotification() - force: $force")
        mShowLastInAppJob?.cancel()
        mRetryInAppJob?.cancel()
        mShowLastInAppJob = mScope.launch(mHandler) {
            try {
                delay(1000L)

                tryToShowInAppMessage(mPulsateInAppNotification, 0L, force)

            } catch (e: Exception) {
                log("showLastInAppNotification() - error: $e")
            }
        }
    }

    /**
     * The number picks the asset, so 2 loads inapp2.json. The visible flag is cleared first so
     * that a popup still marked visible does not block the test. An unreadable asset parses to
     * null and the attempt is ignored.
     */
    fun showTestInApp(inApp: Int) {
        log("showTestInApp()")
        mPopupVisible = false
        val jsonString = loadJSONFromAsset("inapp$inApp.json")
        tryToShowInAppMessage(PulsateUtils.getGson().fromJson(jsonString, PulsateInAppNotificationDTO::class.java)?.asDomainModel(), 0L, false)
    }

    /**
     * Outcome of canShowInApp or of building: message is what gets logged, and shouldRetry decides
     * in handleInAppError whether another attempt is scheduled.
     */
    sealed class PulsateInAppError(val message: String, val shouldRetry: Boolean) {
        /**
         * The only outcome that lets the show proceed; it is never passed to handleInAppError.
         */
        object None : PulsateInAppError(message = "", shouldRetry = false)
        object InAppVisible : PulsateInAppError(
            message = "IN_APP ERROR - Can not show In App. Another In App is already visible. Showing the In App will be retried.",
            shouldRetry = true
        )

        object ActivityNull : PulsateInAppError(
            message = "IN_APP ERROR - Can not show In App. Activity is null. Showing the In App will be retried. Showing the In App will be retried.",
            shouldRetry = true
        )

        object ActivityChangingConfig : PulsateInAppError(
            message = "IN_APP ERROR - Can not show In App. Activity isChangingConfigurations. Showing the In App will be retried.",
            shouldRetry = true
        )

        object ActivityFinishing : PulsateInAppError(
            message = "IN_APP ERROR - Can not show In App. Activity is finishing. Showing the In App will be retried.",
            shouldRetry = true
        )

        object InAppIsNotValid : PulsateInAppError(
            message = "IN_APP ERROR - Can not show In App. In App is not valid.",
            shouldRetry = true
        )

        /**
         * Carries the user data into the message; at the retry limit, this error alone turns the
         * failure into a bounce event.
         */
        class InAppIsDisabled(userData: PulsateUserDataDBO) : PulsateInAppError(
            message = "IN_APP ERROR - Can not show In App. In App is not enabled. Showing the In App will be retried. User data - $userData",
            shouldRetry = true
        )

        object InAppBuildFailed : PulsateInAppError(
            message = "IN_APP ERROR - Can not show In App. buildPulsateInApp returned null.",
            shouldRetry = true
        )
        class InAppBuildException(e: Exception) : PulsateInAppError(
            message = "IN_APP ERROR - Can not show In App. Try / Catch exception. $e",
            shouldRetry = true
        )
    }
}
