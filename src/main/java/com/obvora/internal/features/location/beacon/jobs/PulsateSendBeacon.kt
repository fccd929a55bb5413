/*
 * Sends one beacon event to the backend and records the outcome in a persisted beacon log record.
 * `tryAgain` picks a path from the send method: DIRECT subscribes to `sendRequest` and falls back
 * to a scheduled background job on error, BACKGROUND schedules that job at once, and FORCE sends
 * with the checks unable to stop it. `sendRequest` loads or creates the log record and runs four
 * checks in a fixed order: time window, active beacon, valid beacon, location enabled. Only when
 * all pass (or when forced) does it call the data manager, and success or failure is then written
 * back to the same record. Each check blocks its thread on an io scheduler, and `mLogUuid` is
 * rewritten from the loaded record so later retries point at it.
 */
package com.obvora.internal.features.location.beacon.jobs

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Data
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateDebugUtils
import com.obvora.internal.features.debug.PulsateLogTag
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate
import io.reactivex.rxjava3.internal.operators.single.SingleResumeNext
import kotlinx.coroutines.CoroutineExceptionHandler
import org.altbeacon.beacon.Beacon
import retrofit2.HttpException
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle

/**
 * Subscriptions below pass observer objects or block with `blockingGet`, so no returned value is
 * kept.
 */
@SuppressLint("CheckResult")
class PulsateSendBeacon(
    private val mContext: Context,
    private var mLogUuid: String,
    internal val mUuid: String,
    internal val mMajor: String,
    internal val mMinor: String,
    internal val mEvent: String,
    internal val mEventTime: Long,
    private val mSendDataMethod: PulsateConstants.SendDataMethod) {

    private val mScope: CoroutineScope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO))
    private val mHandler = CoroutineExceptionHandler { _, e ->
        PulsateProvider.logE(e = e)
    }

    /**
     * Rebuilds an event from WorkManager `Data`. If `extras` is null or a string key is absent,
     * that field becomes an empty string. A missing event time becomes the current time, which
     * always passes the 15-minute window in `isInTimeLimit`.
     */
    constructor(context: Context,
                extras: Data?,
                sendDataMethod: PulsateConstants.SendDataMethod) : this(
        context,
        extras?.getString("BEACON_LOG_UUID") ?: "",
        extras?.getString("BEACON_UUID") ?: "",
        extras?.getString("BEACON_MAJOR") ?: "",
        extras?.getString("BEACON_MINOR") ?: "",
        extras?.getString("BEACON_EVENT") ?: "",
        extras?.getLong("BEACON_EVENT_TIME", System.currentTimeMillis()) ?: System.currentTimeMillis(),
        sendDataMethod)


    /**
     * Called from `onNext` of the send before the beacon is stored as active. It appends success
     * text, sets both status fields, and persists the record through the data manager.
     */
    internal fun logOnNext(dbo: PulsateBeaconLogDBO) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - logOnNext()")
        dbo.beaconEventDetails += "PulsateSendBeacon - logOnNext()"
        dbo.beaconEventDetails += """
            BEACON EVENT SUCCESS - ${PulsateDebugUtils.getReadableTime(System.currentTimeMillis())}
        """.trimIndent()
        dbo.beaconEventStatus = "BEACON EVENT SUCCESS"
        dbo.beaconEventStatusMessage = "BEACON EVENT SUCCESS"
        PulsateProvider.getDI().dataManager().insertPulsateBeaconLog(dbo)
    }

    /**
     * Runs for every send error, including the 404 and "Pulsate Error" cases that `sendRequest`
     * later completes instead of failing. It appends the message, a timestamp and the connectivity
     * flag, then persists the record. When the error has no message, the status message becomes
     * the literal text "null" through string interpolation.
     */
    internal fun handleError(dbo: PulsateBeaconLogDBO, e: Throwable) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - handleError() - Has access to the Internet - ${PulsateDebugUtils.internetConnection}")
        dbo.beaconEventDetails += """
            ${e.message}
        """.trimIndent()
        dbo.beaconEventDetails += """
            BEACON EVENT FAIL - ${PulsateDebugUtils.getReadableTime(System.currentTimeMillis())}
        """.trimIndent()
        dbo.beaconEventDetails += """
            Has access to the Internet - ${PulsateDebugUtils.internetConnection}
        """.trimIndent()
        dbo.beaconEventStatus = "BEACON EVENT FAIL"
        dbo.beaconEventStatusMessage = "${e.message}"
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - handleError() - ${e.message}")
        PulsateProvider.getDI().dataManager().insertPulsateBeaconLog(dbo)
    }

    /**
     * Blocks the calling thread until the data manager answers for this record and the
     * uuid/major/minor/event. A true result makes `sendRequest` complete without sending unless
     * forced. Either branch returns the query result unchanged.
     */
    private fun isActiveBeacon(logDBO: PulsateBeaconLogDBO): Boolean {
        val isActiveBeacon = PulsateProvider.getDI().dataManager().isActiveBeacon(logDBO, mUuid, mMajor, mMinor, mEvent)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).blockingGet()
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - isActiveBeacon() - $isActiveBeacon")
        if (isActiveBeacon) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - isActiveBeacon() - isActive - return")

            return isActiveBeacon
        }

        return false
    }

    /**
     * Blocking query on uuid/major/minor only. A false result makes `sendRequest` complete without
     * sending unless forced.
     */
    private fun isValidBeacon(): Boolean {
        val isValidBeacon = PulsateProvider.getDI().dataManager().isValidBeacon(mUuid, mMajor, mMinor)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).blockingGet()
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - isValidBeacon() - $isValidBeacon")
        if (!isValidBeacon) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - isValidBeacon() - !isValid - return")
            return isValidBeacon
        }

        return true
    }

    /**
     * `rxSingle` wraps the suspending user-data use case in a Single so it can be blocked on like
     * the other checks. Only the `isLocationEnabled` flag of the returned user record is used.
     */
    private fun isLocationEnabled(): Boolean {
        val dbo =
            rxSingle { PulsateProvider.getDI().userUseCases().getUserData.invoke() }
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).blockingGet()
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - isLocationEnabled() - $dbo")
        if (!dbo.isLocationEnabled) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - isLocationEnabled() - !locationEnabled - return")
            return false
        }

        return true
    }

    /**
     * Any other send method value does nothing. On the FORCE path, errors are only logged and
     * nothing is rescheduled.
     */
    fun tryAgain() {
        when (mSendDataMethod) {
            PulsateConstants.SendDataMethod.DIRECT -> sendDirectRequest()
            PulsateConstants.SendDataMethod.BACKGROUND -> startBackgroundJob()
            PulsateConstants.SendDataMethod.FORCE -> {
                sendRequest(force = true).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onComplete() {
                            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - sendDirectRequest() - onComplete()")
                        }

                        override fun onError(e: Throwable) {
                            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - sendDirectRequest() - onError() - ${e.message}")
                        }
                    })
            }
            else -> {}
        }
    }

    /**
     * Passes the current `mLogUuid`, so a job built after `sendRequest` ran reuses the loaded log
     * record rather than making a new one.
     */
    private fun startBackgroundJob() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - startBackgroundJob() - Sending Beacon Event immediately failed. Scheduling Job.")
        PulsateSendBeaconJob.scheduleJob(mContext, mLogUuid, mUuid, mMajor, mMinor, mEvent, mEventTime)
    }

    /**
     * A completion, including one caused by a failed check, ends here. Only an error creates a
     * BACKGROUND copy, whose `tryAgain` schedules the job. The copy reads `mLogUuid` after
     * `sendRequest` updated it.
     */
    private fun sendDirectRequest() {
        sendRequest().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe(object : CompletableObserver {
                override fun onComplete() {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - sendDirectRequest(force = true) - onComplete()")
                }

                override fun onSubscribe(d: Disposable) {}

                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - sendDirectRequest(force = true) - onError() - ${e.message}")
                    val pulsateSendBeacon = PulsateSendBeacon(
                        mContext,
                        mLogUuid,
                        mUuid,
                        mMajor,
                        mMinor,
                        mEvent,
                        mEventTime,
                        PulsateConstants.SendDataMethod.BACKGROUND
                    )
                    pulsateSendBeacon.tryAgain()
                }
            })
    }

    /**
     * Nothing runs until subscription; the body then runs on the subscribing thread, which the
     * callers here place on `Schedulers.io()`, so its blocking calls stay off the caller.
     */
    fun sendRequest(force: Boolean = false): Completable = CompletableCreate { emitter ->
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - sendRequest()")
        val currentTime = System.currentTimeMillis()
        val manager = PulsateProvider.getDI().dataManager()
        // If the log lookup errors, a fresh record built from this event's fields with three empty
        // strings is used instead, so the flow always has a record to append to.
        val dbo = SingleResumeNext(manager.getPulsateBeaconLog(mLogUuid)) {
                Single.just(
                    PulsateBeaconLogDBO(mUuid, mMajor, mMinor, mEvent, mEventTime, "", "", "")
                )
            }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).blockingGet()

        // Keeps this instance pointed at the record actually used, so a retry or a background copy
        // writes to the same log entry.
        mLogUuid = dbo.logUuid
        dbo.beaconEventDetails += """PulsateSendBeacon - sendRequest()""".trimIndent()
        dbo.beaconEventDetails += """Beacon Event Data - LogUuid: $mLogUuid
                Uuid: $mUuid Major: $mMajor Minor: $mMinor Event: $mEvent
                EventTime: ${PulsateDebugUtils.getReadableTime(mEventTime)}
                SendDataMethod: $mSendDataMethod
                """

        // The same Beacon is sent to the backend and, on success, stored as active.
        val beacon = Beacon.Builder()
            .setId1(mUuid)
            .setId2(mMajor)
            .setId3(mMinor)
            .build()
        // Every check runs even when `force` is true, because the call sits left of `&& !force`.
        // So a forced old event still gets a "BEACON EVENT FAIL" record from `isInTimeLimit` and
        // still costs a blocking query for each later check. A failed check completes rather than
        // errors, so DIRECT does not fall back to the background job.
        if (!isInTimeLimit(dbo, currentTime) && !force) {
            emitter.onComplete()
            return@CompletableCreate
        }
        if (isActiveBeacon(dbo) && !force) {
            emitter.onComplete()
            return@CompletableCreate
        }
        if (!isValidBeacon() && !force) {
            emitter.onComplete()
            return@CompletableCreate
        }
        if (!isLocationEnabled() && !force) {
            emitter.onComplete()
            return@CompletableCreate
        }
        // `onComplete` can follow `onNext`. The second `emitter.onComplete()` is ignored because
        // the emitter has already terminated.
        manager.sendBeaconEvent(dbo, beacon, mEvent).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(response: Any) {
                    logOnNext(dbo)
                    PulsateProvider.getDI().locationManager().insertActiveBeacon(beacon, mEvent)
                    emitter.onComplete()
                }

                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - sendRequest() - sendBeaconEvent() - onError()")
                    // A 404 or a "Pulsate Error" completes the request instead of failing it
                    val doNotCatchException = if (e is HttpException) {
                        e.code() != 404
                    } else {
                        val error = e.message ?: ""
                        !error.contains("Pulsate Error", ignoreCase = false)
                    }
                    // The failure is logged before the outcome is decided, so the record shows
                    // "BEACON EVENT FAIL" even when the Completable completes.
                    handleError(dbo, e)
                    if (doNotCatchException) {
                        emitter.onError(e)
                    } else {
                        emitter.onComplete()
                    }
                }

                override fun onComplete() {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, "PulsateSendBeacon - sendRequest() - sendBeaconEvent() - onComplete()")
                    emitter.onComplete()
                }
            })
    }

    /**
     * Besides answering, this writes a "BEACON EVENT FAIL" record when the event is too old.
     * Example: with currentTime 1,000,000,000 ms, timeLimit is 1,000,000,000 − 900,000 =
     * 999,100,000. An event at 999,000,000 is older and fails, while one at exactly 999,100,000
     * passes because the test is a strict `<`. Event times later than now always pass.
     */
    private fun isInTimeLimit(logDBO: PulsateBeaconLogDBO, currentTime: Long): Boolean {
        val eventDate = """ - EventDate: ${PulsateDebugUtils.getReadableTime(mEventTime)}"""
        val currentDate = """ - CurrentDate: ${PulsateDebugUtils.getReadableTime(currentTime)}"""
        val timeLimit = currentTime - TimeUnit.MINUTES.toMillis(15)
        if (mEventTime < timeLimit) {
            val logMsg =
                """
                PulsateSendBeacon - isInTimeLimit() - mEventTime < timeLimit - return
                timeLimit = $timeLimit
                currentTime = $currentTime
                eventTime = $mEventTime
                eventDate = $eventDate
                currentDate = $currentDate

            """.trimIndent()
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, logMsg)
            logDBO.beaconEventDetails += "Event happened more than 15 mins ago$currentDate$eventDate\n"
            logDBO.beaconEventDetails += "BEACON EVENT FAIL"
            logDBO.beaconEventStatus = "BEACON EVENT FAIL"
            logDBO.beaconEventStatusMessage = "Event happened more than 15 mins ago"
            PulsateProvider.getDI().dataManager().insertPulsateBeaconLog(logDBO)

            return false
        }
        val logMsg =
            """
                PulsateSendBeacon - isInTimeLimit()
                eventDate = $eventDate
                currentDate = $currentDate

            """.trimIndent()
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT, logMsg)

        return true
    }
}
