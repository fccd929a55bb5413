/*
 * Sends the session-end update and exposes its outcome as a Completable, with retry strategies
 * chosen by the send method. sendRequest completes and raises OnPulsateSessionEnd(true) when the
 * data manager's endSessionUpdateData completes. An error whose message contains "Pulsate Error"
 * also completes, but raises OnPulsateSessionEnd(false). Any other error fails the Completable.
 * tryAgain dispatches on the method given at construction: DIRECT sends at once and, on failure,
 * hands off to a new BACKGROUND instance, BACKGROUND enqueues PulsateEndSessionJob, FORCE sends
 * once and only logs, and every other method does nothing.
 */
package com.obvora.internal.features.session.jobs

import android.content.Context
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * mSendDataMethod selects the strategy in tryAgain. mContext is only used to schedule the job and
 * to build the fallback instance.
 */
class PulsateSendEndSession(
    private val mContext: Context,
    private val mSendDataMethod: PulsateConstants.SendDataMethod
) {
    fun sendRequest(): Completable {
        // The block runs once per subscription, so nothing is sent until someone subscribes, and
        // each subscribe starts a new endSessionUpdateData call.
        return CompletableCreate { emitter ->
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "PulsateSendEndSession - sendRequest()")
            // Dependency lookups happen at subscribe time. An exception thrown in this block is
            // delivered by Completable.create to the subscriber's onError.
            val pulsateDataManager = PulsateProvider.getDI().dataManager()
            val pulsateLifecycleManager = PulsateProvider.getDI().pulsateLifecycleManager()
            pulsateDataManager.endSessionUpdateData()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        // do nothing
                    }

                    // Emitted values are ignored; only how the update terminates matters.
                    override fun onNext(response: Any) {
                        // do nothing
                    }

                    override fun onComplete() {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_EVENTS, PulsateLogTag.PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - sendRequest() - sendGeofenceEvent() - onComplete()")
                        // The subscriber is completed first, and only then is the session-end
                        // event raised with true to mark a successful update.
                        emitter.onComplete()
                        pulsateLifecycleManager.onPulsateSessionEvent(PulsateSessionEvent.OnPulsateSessionEnd(true))
                    }

                    override fun onError(e: Throwable) {
                        // A "Pulsate Error" ends the session without a successful update
                        if (e.message != null && e.message!!.contains("Pulsate Error")) {
                            emitter.onComplete()
                            pulsateLifecycleManager.onPulsateSessionEvent(PulsateSessionEvent.OnPulsateSessionEnd(false))
                        } else {
                            // This is the only path that fails the Completable. It is what
                            // triggers the BACKGROUND fallback in sendDirectRequest and the
                            // onError logging in FORCE.
                            emitter.onError(e)
                        }
                    }
                })
        }
    }

    fun tryAgain() {
        when (mSendDataMethod) {
            PulsateConstants.SendDataMethod.DIRECT -> sendDirectRequest()
            PulsateConstants.SendDataMethod.BACKGROUND -> startBackgroundJob()
            PulsateConstants.SendDataMethod.FORCE -> {
                // FORCE sends once with no fallback, so a failure here is only logged.
                sendRequest()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            // do nothing
                        }

                        override fun onComplete() {
                            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "PulsateSendEndSession - sendDirectRequest() - onComplete()")
                        }

                        override fun onError(e: Throwable) {
                            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "PulsateSendEndSession - sendDirectRequest() - onError() - ${e.message}")
                        }
                    })
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Sends immediately and, if the Completable fails, falls back to scheduling the background
     * job.
     */
    private fun sendDirectRequest() {
        sendRequest()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    // do nothing
                }

                override fun onComplete() {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "PulsateSendEndSession - sendDirectRequest() - onComplete()")
                }

                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "PulsateSendEndSession - sendDirectRequest() - onError() - ${e.message}")
                    // A new instance with BACKGROUND is built instead of reusing this one, so its
                    // tryAgain goes straight to startBackgroundJob with the same context.
                    val sendEndSession = PulsateSendEndSession(mContext, PulsateConstants.SendDataMethod.BACKGROUND)
                    sendEndSession.tryAgain()
                }
            })
    }

    private fun startBackgroundJob() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, "PulsateSendEndSession - startBackgroundJob() - Sending Beacon Event immediately failed. Scheduling Job.")
        // Enqueued under the job's unique name with KEEP, so repeated direct failures do not stack
        // up several jobs.
        PulsateEndSessionJob.scheduleJob(mContext)
    }
}
