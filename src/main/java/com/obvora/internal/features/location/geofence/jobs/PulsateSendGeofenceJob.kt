/*
 * Sends one geofence event to the server as WorkManager work that waits for a network connection.
 * scheduleJob packs the event's fields into the input Data and enqueues a unique, expedited
 * one-off request. doWork first appends a line to the stored geofence log for this event, creating
 * the entry if it can't be loaded. It then blocks on PulsateSendGeofence's request: a send error
 * asks WorkManager to retry, while a thrown exception is reported and ends the work as failed.
 * getForegroundInfo supplies the notification WorkManager can show while the expedited work runs.
 */
package com.obvora.internal.features.location.geofence.jobs

import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.WorkerParameters


import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateDebugUtils
import com.obvora.internal.util.PulsateDeviceUtils
import com.obvora.internal.util.PulsateUtils

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.operators.single.SingleResumeNext

import java.util.UUID

import kotlinx.coroutines.withContext



import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo

class PulsateSendGeofenceJob(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {
    companion object {
        /**
         * Prefix of the unique work name built in scheduleJob.
         */
        private const val PULSATE_SEND_GEOFENCE_JOB = "PULSATE_SEND_GEOFENCE_JOB"

        /**
         * Enqueues a unique one-off work request that sends the given geofence event
         */
        fun scheduleJob(
            context: Context?,
            logUUID: String?,
            guid: String,
            name: String,
            geofenceEvent: Int,
            geofenceEventTime: Long,
            triggeringLatitude: Double,
            triggeringLongitude: Double
        ) {
            log("PulsateSendGeofenceJob - scheduleJob")
            // createLog reads these keys back, and the whole Data is also handed to
            // PulsateSendGeofence, so key names must stay in step.
            val inputData = Data.Builder()
                .putString("GEOFENCE_LOG_UUID", logUUID)
                .putString("GEOFENCE_GUID", guid)
                .putString("GEOFENCE_NAME", name)
                .putInt("GEOFENCE_EVENT", geofenceEvent)
                .putLong("GEOFENCE_EVENT_TIME", geofenceEventTime)
                .putDouble("GEOFENCE_TRIGGERING_LAT", triggeringLatitude)
                .putDouble("GEOFENCE_TRIGGERING_LNG", triggeringLongitude)
                .build()
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            // Runs as expedited work, and falls back to ordinary work when the app's expedited
            // quota is used up.
            val workRequestBuilder = OneTimeWorkRequest.Builder(PulsateSendGeofenceJob::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            workRequestBuilder.setInputData(inputData)
            workRequestBuilder.setConstraints(constraints)
            val workRequest = workRequestBuilder.build()
            // For guid "abc", name "Store" and event 1 the name is
            // "PULSATE_SEND_GEOFENCE_JOBabcStore1". With KEEP, a repeat of the same geofence and
            // transition is dropped while earlier work under that name is still unfinished;
            // logUUID, time and position are not part of the key. Nothing is enqueued if
            // getWorkManager returns null.
            PulsateUtils.getWorkManager(context)
                ?.enqueueUniqueWork("$PULSATE_SEND_GEOFENCE_JOB$guid$name$geofenceEvent", ExistingWorkPolicy.KEEP, listOf(workRequest))
        }

        /**
         * A no-op, so every log call in this class does nothing.
         */
        fun log(message: String) {
            // Logging is disabled for this job.
        }
    }

    /**
     * Missing input values default to "", 0 and the current time, and these defaults feed the
     * fallback log entry.
     */
    private fun createLog(inputData: Data?) {
        val geofenceLogUuid = inputData?.getString("GEOFENCE_LOG_UUID") ?: ""
        val guid = inputData?.getString("GEOFENCE_GUID") ?: ""
        val name = inputData?.getString("GEOFENCE_NAME") ?: ""
        val event = inputData?.getInt("GEOFENCE_EVENT", 0) ?: 0
        val eventTime = inputData?.getLong("GEOFENCE_EVENT_TIME", System.currentTimeMillis()) ?: System.currentTimeMillis()
        val pulsateGeofenceLog = PulsateProvider.getDI().dataManager().getPulsateGeofenceLog(geofenceLogUuid)
        // Falls back to a fresh log entry when the stored one can't be loaded
        val geofenceLogSingle = SingleResumeNext(pulsateGeofenceLog) {
            Single.just(PulsateGeofenceLogDBO(guid, name, event, eventTime))
        }
        // Blocks the worker's IO thread until the stored or fallback entry is available.
        val pulsateGeofenceLogDBO = geofenceLogSingle
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .blockingGet()
        // trimIndent drops the blank first and last lines but keeps the empty middle one, so each
        // appended marker ends with a newline and repeated runs stack one line per attempt.
        pulsateGeofenceLogDBO.geofenceEventDetails = pulsateGeofenceLogDBO.geofenceEventDetails + """
            PULSATE_SEND_GEOFENCE_JOB - onRunJob() - ${PulsateDebugUtils.getReadableTime(System.currentTimeMillis())}

        """.trimIndent()
        PulsateProvider.getDI().dataManager().insertPulsateGeofenceLog(pulsateGeofenceLogDBO)
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            log("PulsateSendGeofenceJob - doWork")
            // The log is written before sending, so attempts are recorded even when the send
            // fails; an exception here skips the send and ends in failure.
            createLog(inputData)
            val pulsateSendGeofence = PulsateSendGeofence(
                applicationContext,
                inputData,
                PulsateConstants.SendDataMethod.NONE
            )
            // The observer can't return a Result, so it sets this flag. blockingSubscribe calls
            // the observer on this thread, so the flag is set before it is read below.
            var sendFailed = false
            pulsateSendGeofence
                .sendRequest(false)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingSubscribe(object : CompletableObserver {
                    override fun onComplete() {
                        log("PulsateSendGeofenceJob - sendRequest() - onComplete()")
                    }

                    override fun onError(e: Throwable) {
                        log("PulsateSendGeofenceJob - sendRequest() - onError() - ${e.message}")
                        sendFailed = true
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                })
            // A send error yields retry, so WorkManager runs the work again after its backoff;
            // completion yields success.
            if (sendFailed) Result.retry() else Result.success()
        } catch (t: Throwable) {
            // Exceptions are reported and not retried.
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(t)
            Result.failure()
        }
    }

    /**
     * WorkManager can ask for this when it runs expedited work as a foreground service; the
     * notification has minimum priority and is hidden on the lock screen.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val channelId = applicationContext.getString(R.string.pulsate_notification_channel_id)
        val notificationText = if (PulsateDebugLogger.MULTI_LOGIN_MODE) {
            applicationContext.getString(R.string.work_beacon)
        } else {
            applicationContext.getString(R.string.work_text)
        }

        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle(PulsateDeviceUtils.getAppName())
            .setTicker(notificationText)
            .setSmallIcon(R.drawable.ic_notification)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .build()

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The notification id is a random UUID's hash, so each call gets a different id; the
            // foreground service type is 0.
            ForegroundInfo(UUID.randomUUID().hashCode(), notification, 0)
        } else {
            ForegroundInfo(UUID.randomUUID().hashCode(), notification, 0)
        }
    }
}
