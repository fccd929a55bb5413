/*
 * Tracks whether a Pulsate session is active or starting, and starts and ends it in response to
 * lifecycle events. start() loads the settings, then checks foreground state, the sessionStart
 * setting and the current flags under a fair lock. From there it either retries through
 * retryStart, emits Blocked, or marks the session as starting and lets initSession set the state
 * from the data manager's response. App stop ends an active session and sends an end-session
 * request, while logout clears manageSessions and the state. Every path shares the same flags, and
 * setSessionState always clears isSessionStarting.
 */
package com.obvora.internal.features.session

import android.app.Application

import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.common.PulsateResource
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.receiver.PulsateFirebaseMessagingService
import com.obvora.internal.features.feed.PulsateInboxManager
import com.obvora.internal.features.session.jobs.PulsateSendEndSession
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

import kotlinx.coroutines.rx3.rxSingle

/**
 * Of the four lifecycle callbacks, only the app-stop and logout events change session state; the
 * activity and fragment callbacks only log.
 */
class PulsateSessionManagerPrivate(private val mApplication: Application, private val mPulsateDataManager: PulsateDataManager) : PulsateLifecycleListener() {

    /**
     * A fair lock grants the lock in request order. It guards only the check-and-set of the flags
     * in start(), and every branch releases it before returning an Observable, so no retry delay
     * or network call runs while it is held.
     */
    private val mLock = ReentrantLock(true)

    /**
     * Stops overlapping runs of logCurrentState; it is reset only when the FCM token lookup
     * finishes, whether it succeeds or fails.
     */
    private var mIsLoggingState: Boolean = false

    /**
     * Becomes true only once initSession receives a response, and false on error, app stop or
     * logout.
     */
    private var isSessionActive = false
    /**
     * True from the moment start() decides to open a session until setSessionState is next called.
     */
    private var isSessionStarting: Boolean = false
    /**
     * Overwritten from the stored sessionStart setting on every start() call.
     */
    private var manageSessions = false
    /**
     * Holds the text of the last start result or error, and is only written to the log.
     */
    private var lastResponse: String? = null

    fun getSessionState() : Boolean{
        return isSessionActive
    }

    /**
     * Every change to the active state also ends the starting phase, so a failed start does not
     * leave later start() calls blocked.
     */
    fun setSessionState(_sessionState: Boolean) {
        log("Setting Session state to $_sessionState")
        isSessionActive = _sessionState
        isSessionStarting = false
    }

    init {
        log("PulsateSessionManagerPrivate - init")
    }

    fun logCurrentState() {
        log("PulsateSessionManagerPrivate - logCurrentState()")

        // A second call made before the FCM callback returns does nothing.
        if (mIsLoggingState) {
            return
        }

        mIsLoggingState = true

        log("\n\n\n\n\n\n---------------------------------------------------------------------------------\n")
        log("PulsateSessionManagerPrivate - logCurrentState() - manageSessions == $manageSessions")
        log("PulsateSessionManagerPrivate - logCurrentState() - isSessionActive == $isSessionActive")
        log("PulsateSessionManagerPrivate - logCurrentState() - isSessionStarting == $isSessionStarting")
        log("PulsateSessionManagerPrivate - logCurrentState() - Last session response $lastResponse")

        // The three reads run on the io scheduler and log on the main thread, independently of
        // each other. Settings or user data may therefore be logged after the closing separator,
        // and their errors are ignored.
        mPulsateDataManager
            .getPulsateSettings()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<PulsateSettingsDBO> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(pulsateSettingsDBO: PulsateSettingsDBO) {
                    log("PulsateSessionManagerPrivate - logCurrentState() - getPulsateSettings() == $pulsateSettingsDBO")
                }

                override fun onError(e: Throwable) {

                }
            })


        // rxSingle wraps the suspending use-case call in a Single so it fits the same observer
        // pattern.
        rxSingle {
                return@rxSingle PulsateProvider.getDI().userUseCases().getUserData.invoke()
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<PulsateUserDataDBO> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(pulsateUserDataDBO: PulsateUserDataDBO) {
                    log("PulsateSessionManagerPrivate - logCurrentState() - getPulsateCurrentUserData() == $pulsateUserDataDBO")
                }

                override fun onError(e: Throwable) {

                }
            })


        PulsateFirebaseMessagingService.getFcmToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(fcmToken: String) {
                    log("PulsateSessionManagerPrivate - logCurrentState() - getFcmToken() == $fcmToken")
                    log("\n---------------------------------------------------------------------------------\n")
                    mIsLoggingState = false
                }

                override fun onError(e: Throwable) {
                    log("\n---------------------------------------------------------------------------------\n")
                    mIsLoggingState = false
                }
            })

        logCurrentLifecycleState()
    }

    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {
        log("PulsateSessionManagerPrivate - onPulsateActivityEvent(event == $event)")
    }

    override fun onPulsateAppEvent(event: PulsateAppEvent) {
        log("PulsateSessionManagerPrivate - onPulsateAppEvent()")

        // Clears the inbox manager's stored unauthorized intent before ending the session.
        if (event is PulsateAppEvent.OnAppStop) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_PULSATE_MANAGER,
                PulsateLogTag.PULSATE_SESSION_MANAGER,
                "ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN"
            )

            PulsateInboxManager.mUnauthorizedIntent = null
            endSession()
        }
    }

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {
        log("PulsateSessionManagerPrivate - onPulsateFragmentEvent(event == $event)")
    }

    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        log("PulsateSessionManagerPrivate - onPulsateSessionEvent()")

        // Logout stops session handling; the next start() reads the setting again.
        if (event is PulsateSessionEvent.OnPulsateLogout) {
            stopPulsate()
        }
    }

    /**
     * Emits Blocked, the result of initSession, or a delayed retry. retryCounter counts the
     * attempts already made and callers normally pass 0.
     */
    fun start(aliasChanged: Boolean, retryCounter: Int): Observable<PulsateResource<PulsateStartAndGetData>> {
        log("PulsateSessionManagerPrivate - start(aliasChanged == $aliasChanged)")

        return mPulsateDataManager
            .getPulsateSettings()
            .flatMapObservable { pulsateSettingsDBO ->

                mLock.lock()
                // The foreground check is skipped when UNIT_TEST_MODE is set.
                if (PulsateDebugLogger.UNIT_TEST_MODE.not() && !isAppInForeground()) {

                    mLock.unlock()

                    retryStart(aliasChanged, retryCounter, "startSession failed. isAppInForeground is false")
                } else {

                    manageSessions = pulsateSettingsDBO.sessionStart

                    if (manageSessions.not()) {

                        mLock.unlock()

                        retryStart(aliasChanged, retryCounter, "startSession failed. manageSessions is false")
                    } else if ((isSessionActive || isSessionStarting) && !aliasChanged) {

                        mLock.unlock()

                        val blocked = PulsateResource.Blocked<PulsateStartAndGetData>()

                        Observable.just<PulsateResource<PulsateStartAndGetData>>(blocked)
                    } else {

                        // The flags are set before unlocking, so a concurrent start() that takes
                        // the lock next sees isSessionStarting and gets Blocked.
                        manageSessions = true
                        isSessionStarting = true

                        mLock.unlock()

                        startSession()
                    }
                }
            }
    }



    /**
     * Its error side effect clears the state and records the message. Its next-item side effect
     * fires for every emitted resource, records its data and marks the session active.
     */
    private fun initSession(): Observable<PulsateResource<PulsateStartAndGetData>> {
        log("PulsateSessionManagerPrivate - initSession()")

        var sessionStart = mPulsateDataManager.startSessionGetData()
        sessionStart = sessionStart.doOnError {
            lastResponse = "ERROR - ${it.message}"
            setSessionState(false)
        }

        return sessionStart
            .doOnNext {
                lastResponse = it.data.toString()
                setSessionState(true)
            }
    }

    // Waits 5 seconds before calling start() again; gives up after 5 retries.
    private fun retryStart(aliasChanged : Boolean, retryCounter: Int, reason: String): Observable<PulsateResource<PulsateStartAndGetData>> {
        log("PulsateSessionManagerPrivate - retryStart(aliasChanged == $aliasChanged)")

        return Observable.timer(5, TimeUnit.SECONDS, Schedulers.computation())
            .flatMap { _ ->
                log("PulsateSessionManagerPrivate - retryStart() - retrying")
                // Example: with an initial retryCounter of 0, failed checks restart at counters 1
                // through 5. The sixth failure, at counter 5, emits Error after a sixth 5-second
                // wait, about 30 seconds of waiting in total. The restart runs on the computation
                // scheduler.
                if (retryCounter < 5) start(aliasChanged, retryCounter + 1)
                else {
                    val e = PulsateResource.Error<PulsateStartAndGetData>(
                        Throwable("startSession failed. Too many retries. Reason: $reason")
                    )
                    Observable.just<PulsateResource<PulsateStartAndGetData>>(e)
                }
            }
    }

    private fun startSession(): Observable<PulsateResource<PulsateStartAndGetData>> {
        log("PulsateSessionManagerPrivate - startSession()")

        // Sets the same flags start() has already set under the lock before calling this.
        manageSessions = true
        isSessionStarting = true

        return initSession()
    }

    private fun endSession() {
        log("PulsateSessionManagerPrivate - endSession()")

        // If no session is active, the flags are still reset (clearing isSessionStarting) but no
        // end-session request is sent.
        if (isSessionActive == false) {
            log("PulsateSessionManagerPrivate - endSession() - Trying to end session but session isnt active")
            setSessionState(false)
            return
        }
        setSessionState(false)

        // The end-session request is sent with the DIRECT send method.
        PulsateSendEndSession(mApplication, PulsateConstants.SendDataMethod.DIRECT).tryAgain()
    }

    fun stopPulsate() {
        log("PulsateSessionManagerPrivate - stopPulsate()")

        // Clearing manageSessions is short-lived, because start() reloads it from settings.
        manageSessions = false
        setSessionState(false)
    }

    /**
     * All messages go to the LOG_SESSION_MANAGER channel under the session-manager tag.
     */
    private fun log(message: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_SESSION_MANAGER,
            PulsateLogTag.PULSATE_SESSION_MANAGER,
            message
        )
    }

    companion object {
        @JvmField
        var shouldUseGetData = false
    }
}
