/*
 * Reports a single geofence enter or exit event to the server and records each step and the
 * outcome in a geofence log row. `sendRequest` loads or creates the log and the geofence record.
 * Unless forced, it drops the event when it is too old, already active, or location is off;
 * otherwise it sends it, and on success writes distance details and marks the geofence active.
 * `tryAgain` picks the path from the send method: DIRECT sends now and falls back to a scheduled
 * background job on a retryable error, BACKGROUND schedules the job, and FORCE sends past the
 * checks. The helpers block on io-scheduled RxJava calls, so the body of `sendRequest` runs
 * synchronously on the thread that subscribes to it.
 */
package com.obvora.internal.features.location.geofence.jobs

import android.content.Context
import android.location.Location
import androidx.work.Data
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.common.PulsateConstants.SendDataMethod
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateDebugLogger.LOG_BEACON_EVENTS
import com.obvora.internal.features.debug.PulsateDebugLogger.LOG_GEOFENCE_EVENTS
import com.obvora.internal.features.debug.PulsateDebugUtils
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.debug.PulsateLogTag.PULSATE_BEACON_EVENT
import com.obvora.internal.features.debug.PulsateLogTag.PULSATE_GEOFENCE_EVENT
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.rx3.rxSingle
import retrofit2.HttpException

/**
 * Holds one event's data. `mLogUuid` is a var because `sendRequest` replaces it with the uuid of
 * the log it loaded or created, so a retry copy built afterwards points at that same log.
 */
class PulsateSendGeofence(
    private val mContext: Context,
    private var mLogUuid: String,
    private val mGuid: String,
    private val mName: String,
    private val mEvent: Int,
    private val mEventTime: Long,
    private val mLat: Double,
    private val mLng: Double,
    private val mSendDataMethod: PulsateConstants.SendDataMethod
) {

    /**
     * Builds the sender from WorkManager input data. A null `extras` or a missing key falls back
     * to an empty string, 0 or 0.0, and a missing event time becomes the current time, which
     * therefore always passes the 15-minute check.
     */
    constructor(context: Context, extras: Data?, sendDataMethod: PulsateConstants.SendDataMethod) : this(
            context,
            mLogUuid = extras?.getString("GEOFENCE_LOG_UUID") ?: "",
            mGuid = extras?.getString("GEOFENCE_GUID") ?: "",
            mName = extras?.getString("GEOFENCE_NAME") ?: "",
            mEvent = extras?.getInt("GEOFENCE_EVENT", 0) ?: 0,
            mEventTime = extras?.getLong("GEOFENCE_EVENT_TIME", System.currentTimeMillis()) ?: System.currentTimeMillis(),
            mLat = extras?.getDouble("GEOFENCE_TRIGGERING_LAT", 0.0) ?: 0.0,
            mLng = extras?.getDouble("GEOFENCE_TRIGGERING_LNG", 0.0) ?: 0.0,
            mSendDataMethod = sendDataMethod
    )

    /**
     * Blocks until the data manager answers for this log, guid and event; a null answer counts as
     * not active. True makes `sendRequest` complete without sending unless forced.
     */
    private fun isActiveGeofence(logDBO: PulsateGeofenceLogDBO): Boolean {
        val isActiveGeofence = PulsateProvider.getDI().dataManager().isActiveGeofence(logDBO, mGuid, mEvent).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).blockingGet() ?: false
        PulsateDebugLogger.showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - isActiveGeofence() - $isActiveGeofence")
        if (isActiveGeofence) {
            PulsateDebugLogger.showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - isActiveGeofence() - isActive - return")
            return true
        }
        return false
    }

    /**
     * Passes every event field except the send method to the job scheduler, so the job rebuilds
     * the event from the same values.
     */
    private fun startBackgroundJob() {
        PulsateDebugLogger.showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT,
            "PulsateSendGeofence - startBackgroundJob() - Sending Beacon Event immediately failed. Scheduling Job.")

        PulsateSendGeofenceJob.scheduleJob(mContext, mLogUuid, mGuid, mName, mEvent, mEventTime, mLat, mLng)
    }

    /**
     * Returns false, and saves the log as failed at once, when the event is older than 15 minutes
     * before `currentTime`. The log is saved even when the caller later ignores the result because
     * of `force`.
     */
    private fun isInTimeLimit(logDBO: PulsateGeofenceLogDBO, currentTime: Long) : Boolean {
        val eventDate = " - EventDate: ${PulsateDebugUtils.getReadableTime(mEventTime)}"
        val currentDate = " - CurrentDate: ${PulsateDebugUtils.getReadableTime(currentTime)}"

        // Example: currentTime 1,000,000,000 gives a limit of 999,100,000. An event at 999,000,000
        // fails, while one exactly at 999,100,000 passes because the comparison is strict.
        val timeLimit = currentTime - TimeUnit.MINUTES.toMillis(15)
        return if (mEventTime < timeLimit) {
            PulsateDebugLogger.showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, """
                PulsateSendGeofence - isInTimeLimit() - mEventTime < timeLimit - return
                timeLimit = $timeLimit
                currentTime = $currentTime
                eventTime = $mEventTime
                eventDate = $eventDate
                currentDate = $currentDate

            """.trimIndent())
            logDBO.geofenceEventDetails = "${logDBO.geofenceEventDetails}Event happened more than 15 mins ago$currentDate$eventDate\n"
            logDBO.geofenceEventDetails = "${logDBO.geofenceEventDetails}GEOFENCE EVENT FAIL"
            logDBO.geofenceEventStatus = "GEOFENCE EVENT FAIL"
            logDBO.geofenceEventStatusMessage = "Event happened more than 15 mins ago"
            PulsateProvider.getDI().dataManager().insertPulsateGeofenceLog(logDBO)
            false
        } else {
            PulsateDebugLogger.showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, """
                PulsateSendGeofence - isInTimeLimit()
                eventDate = $eventDate
                currentDate = $currentDate
            """.trimIndent())
            true
        }
    }

    /**
     * Runs the suspending user-data use case through `rxSingle` and blocks for its result. False
     * stops `sendRequest` unless forced.
     */
    private fun isLocationEnabled(): Boolean {
        val userData = rxSingle { PulsateProvider.getDI().userUseCases().getUserData.invoke() }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).blockingGet()
        PulsateDebugLogger.showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - isLocationEnabled() - $userData")
        if (!userData.isLocationEnabled) {
            PulsateDebugLogger.showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - isLocationEnabled() - !locationEnabled - return")
            return false
        }
        return true
    }

    /**
     * Fire-and-forget: the disposable is ignored. Only errors that `sendRequest` treats as
     * retryable reach `onError`, where a BACKGROUND copy with the same fields and the updated log
     * uuid schedules the job through `tryAgain`.
     */
    private fun sendDirectRequest() {
        this.sendRequest().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) { }
            override fun onComplete() {
                PulsateDebugLogger.showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - sendDirectRequest() - onComplete()")
            }

            override fun onError(e: Throwable) {
                PulsateDebugLogger.showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - sendDirectRequest() - onError() - ${e.message}")
                PulsateSendGeofence(mContext, mLogUuid, mGuid, mName, mEvent, mEventTime, mLat, mLng, SendDataMethod.BACKGROUND).tryAgain()
            }
        })
    }

    /**
     * Appends the success text, then adds the distance in metres between the stored geofence
     * centre and the triggering point. The coordinates are kept as strings and parsed here; if
     * parsing or the distance step throws, the error is only debug-logged, the status message
     * stays "GEOFENCE EVENT SUCCESS", and the log is still saved below.
     */
    private fun logOnNext(logDBO: PulsateGeofenceLogDBO, geofenceDBO: PulsateGeofenceDBO) {
        PulsateDebugLogger.showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - logOnNext()")
        logDBO.geofenceEventDetails = "${logDBO.geofenceEventDetails}PulsateSendGeofence - logOnNext()"
        logDBO.geofenceEventDetails = "${logDBO.geofenceEventDetails}${"""
            GEOFENCE EVENT SUCCESS - ${PulsateDebugUtils.getReadableTime(System.currentTimeMillis())}
        """.trimIndent()}"
        logDBO.geofenceEventStatus = "GEOFENCE EVENT SUCCESS"
        logDBO.geofenceEventStatusMessage = "GEOFENCE EVENT SUCCESS"

        try {
            val geofenceLocation = Location("")
            geofenceLocation.latitude = geofenceDBO.lat.toDouble()
            geofenceLocation.longitude = geofenceDBO.lng.toDouble()

            val eventLocation = Location("")
            eventLocation.latitude = mLat
            eventLocation.longitude = mLng

            val distance = geofenceLocation.distanceTo(eventLocation)

            logDBO.geofenceEventDetails = "${logDBO.geofenceEventDetails}GEOFENCE EVENT SUCCESS - Distance between location and geofence $distance\n"
            logDBO.geofenceEventDetails = "${logDBO.geofenceEventDetails}${"""
                GEOFENCE EVENT SUCCESS - Geofence Radius ${geofenceDBO.radius}
            """.trimIndent()}"
            logDBO.geofenceEventStatusMessage = "SUCCESS - Distance: $distance Radius: ${geofenceDBO.radius}"
        } catch (e: Exception) {
            PulsateProvider.getDI().debugManager().showDebugLog(exception = e)
        }

        PulsateProvider.getDI().dataManager().insertPulsateGeofenceLog(logDBO)
    }

    /**
     * Appends the error message, the current time and the internet state to the details, sets the
     * status to failed with the error message as its text, and saves the log. It runs for both
     * retryable and final errors.
     */
    private fun handleError(logDBO: PulsateGeofenceLogDBO, error: Throwable) {
        PulsateDebugLogger.showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT,
            "PulsateSendGeofence - handleError() - Has access to the Internet - ${PulsateDebugUtils.internetConnection}")

        logDBO.geofenceEventDetails = "${logDBO.geofenceEventDetails}${"""
            ${error.message}
        """.trimIndent()}"

        logDBO.geofenceEventDetails = "${logDBO.geofenceEventDetails}${"""
            GEOFENCE EVENT FAIL - ${PulsateDebugUtils.getReadableTime(System.currentTimeMillis())}
        """.trimIndent()}"

        logDBO.geofenceEventDetails = "${logDBO.geofenceEventDetails}${"""
            Has access to the Internet - ${PulsateDebugUtils.internetConnection}
        """.trimIndent()}"

        logDBO.geofenceEventStatus = "GEOFENCE EVENT FAIL"
        logDBO.geofenceEventStatusMessage = "${error.message}"

        PulsateDebugLogger.showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - handleError() - ${error.message}")

        PulsateProvider.getDI().dataManager().insertPulsateGeofenceLog(logDBO)
    }

    /**
     * Dispatches on the send method. For FORCE, the result is only logged, and a failure is not
     * rescheduled.
     */
    fun tryAgain() {
        when (mSendDataMethod) {
            SendDataMethod.DIRECT -> this.sendDirectRequest()
            SendDataMethod.BACKGROUND -> startBackgroundJob()
            SendDataMethod.FORCE -> this.sendRequest(force = true).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) { }
                override fun onComplete() {
                    PulsateDebugLogger.showLog(LOG_BEACON_EVENTS, PULSATE_BEACON_EVENT, "PulsateSendBeacon - sendDirectRequest() - onComplete()")
                }

                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(LOG_BEACON_EVENTS, PULSATE_BEACON_EVENT, "PulsateSendBeacon - sendDirectRequest() - onError() - ${e.message}")
                }
            })
            else -> {}
        }
    }

    /**
     * Nothing runs until subscription. The Completable errors only on a retryable send failure;
     * skipped events, final errors and successes all complete.
     */
    fun sendRequest(force: Boolean = false): Completable = CompletableCreate { emitter ->
        PulsateDebugLogger.showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - sendRequest()")

        val time = System.currentTimeMillis()

        // Any lookup error, such as no row for this uuid, yields a fresh log built from the event
        // fields, so the steps below always have a log to update.
        val logDBO = PulsateProvider
            .getDI()
            .dataManager()
            .getPulsateGeofenceLog(mLogUuid)
            .onErrorResumeNext {
                Single.just(PulsateGeofenceLogDBO(mGuid, mName, mEvent, mEventTime))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .blockingGet()

        // This keeps later retries and the saved log on the same uuid, including when the log was
        // newly created above.
        mLogUuid = logDBO.logUuid

        val geofenceDBO = PulsateProvider.getDI().dataManager().getGeofenceWithGuid(logDBO.geofenceGuid).onErrorResumeNext { Single.just(PulsateGeofenceDBO(mGuid, "0", "0", mName, 0, "0")) }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).blockingGet()
        logDBO.geofenceTriggeringLat = mLat
        logDBO.geofenceTriggeringLng = mLng
        logDBO.geofenceEventDetails = "${logDBO.geofenceEventDetails}${"""
            PulsateSendGeofence - sendRequest() - ${PulsateDebugUtils.getReadableTime(time)}

                """.trimIndent()}"
        logDBO.geofenceEventDetails = "${logDBO.geofenceEventDetails}Geofence Event Data - LogUuid: $mLogUuid" + """
                Guid: $mGuid Name: $mName Event: $mEvent
                EventTime: ${PulsateDebugUtils.getReadableTime(mEventTime)}
                SendDataMethod: $mSendDataMethod
                """

        // The checks run in order: age, then active, then location. Because each helper is called
        // before `!force` is tested, a forced send still evaluates all three, and a stale event
        // still gets the failure text written to its log.
        if (!isInTimeLimit(logDBO, time) && !force) {
            emitter.onComplete()
            return@CompletableCreate
        }

        if (isActiveGeofence(logDBO) && !force) {
            emitter.onComplete()
            return@CompletableCreate
        }

        if (!isLocationEnabled() && !force) {
            emitter.onComplete()
            return@CompletableCreate
        }

        // The event is sent with the constructor's guid, event and coordinates, not values read
        // back from the log.
        PulsateProvider
            .getDI()
            .dataManager()
            .sendGeofenceEvent(logDBO, mGuid, mEvent, mLat, mLng)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) { }
                override fun onComplete() {
                    PulsateDebugLogger.showLog(LOG_GEOFENCE_EVENTS, PULSATE_GEOFENCE_EVENT, "PulsateSendGeofence - sendRequest() - sendGeofenceEvent() - onComplete()")
                    emitter.onComplete()
                }

                override fun onError(error: Throwable) {
                    // A 404 response or a "Pulsate Error" message is final; any other error is passed on
                    val shouldTryAgain = if (error is HttpException) error.code() != 404 else (error.message?.contains("Pulsate Error") != true)

                    // Logging comes first, so every failure is written to the log whether or not
                    // it is retried.
                    handleError(logDBO, error)

                    // Emitting the error is what lets `sendDirectRequest` fall back to a
                    // background job; completing makes the failure final.
                    if (shouldTryAgain) {
                        emitter.onError(error)
                    } else {
                        emitter.onComplete()
                    }
                }

                // Each emitted item writes the success log, records the guid and event as active,
                // and completes the emitter; completion calls after the first are ignored by the
                // emitter.
                override fun onNext(response: Any) {
                    logOnNext(logDBO, geofenceDBO)

                    PulsateProvider.getDI().locationManager().insertActiveGeofence(mGuid, mEvent)

                    emitter.onComplete()
                }
            })
    }

}
