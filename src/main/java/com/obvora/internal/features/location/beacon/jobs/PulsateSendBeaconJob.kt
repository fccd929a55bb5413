/*
 * Queues and runs a background send of one beacon event. scheduleJob packs the beacon fields,
 * event time and a log uuid into WorkManager input data and enqueues a one-time request that waits
 * for a network and is named by beacon and event. When it runs, doWork appends a run marker to the
 * stored beacon log through createLog, then passes the same data to PulsateSendBeacon and blocks
 * until its Completable ends. Completion maps to success, an error to retry and a thrown exception
 * to failure.
 */
package com.obvora.internal.features.location.beacon.jobs

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateDebugUtils
import com.obvora.internal.util.PulsateDeviceUtils
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.Locale
import java.util.UUID
import androidx.work.ExistingWorkPolicy

class PulsateSendBeaconJob(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    companion object {

        private fun log(message: String) {
        }

        private const val PULSATE_SEND_BEACON_JOB = "PULSATE_SEND_BEACON_JOB"

        /**
         * Nothing is enqueued when getWorkManager returns null. The uuid is uppercased with
         * Locale.ROOT both in the data and in the work name, so "abc" and "ABC" name the same job.
         */
        fun scheduleJob(
            context: Context?,
            beaconLogUuid: String?,
            uuid: String,
            major: String,
            minor: String,
            event: String,
            beaconEventTime: Long
        ) {
            log("PulsateSendBeaconJob - scheduleJob()")

            val data = workDataOf(
                "BEACON_LOG_UUID" to beaconLogUuid,
                "BEACON_UUID" to uuid.uppercase(Locale.ROOT),
                "BEACON_MAJOR" to major,
                "BEACON_MINOR" to minor,
                "BEACON_EVENT" to event,
                "BEACON_EVENT_TIME" to beaconEventTime
            )

            // With ExistingWorkPolicy.KEEP, a second call for the same beacon and event is dropped
            // while the first is unfinished, and its log uuid and event time never reach doWork.
            // For example, two ENTER calls for uuid abc, major 1 and minor 2 both map to
            // PULSATE_SEND_BEACON_JOBABC_1_2_ENTER.
            val workRequest = OneTimeWorkRequestBuilder<PulsateSendBeaconJob>()
                .setInputData(data)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()

            // The name joins the prefix, the uppercased uuid, major, minor and event with
            // separators, so it is the same for one beacon and event whatever the log uuid or
            // event time.
            PulsateUtils.getWorkManager(context)
                ?.enqueueUniqueWork(
                    "$PULSATE_SEND_BEACON_JOB${uuid.uppercase(Locale.ROOT)}_${major}_${minor}_$event",
                    ExistingWorkPolicy.KEEP,
                    Collections.singletonList(workRequest)
                )
        }
    }

    /**
     * Missing text keys become empty strings, and a missing event time becomes the current time.
     * The stored log is fetched with blockingGet, so the worker thread waits for it. The marker
     * line is then appended, and the entry, whether loaded or built by the fallback, goes back
     * through insertPulsateBeaconLog.
     */
    private fun createLog(data: Data?) {
        val beaconLogUuid = data?.getString("BEACON_LOG_UUID") ?: ""
        val uuid = data?.getString("BEACON_UUID") ?: ""
        val major = data?.getString("BEACON_MAJOR") ?: ""
        val minor = data?.getString("BEACON_MINOR") ?: ""
        val event = data?.getString("BEACON_EVENT") ?: ""
        val eventTime = data?.getLong("BEACON_EVENT_TIME", System.currentTimeMillis()) ?: System.currentTimeMillis()

        // Falls back to a fresh log entry when no stored log exists for this uuid
        val existingBeaconLog = PulsateProvider.getDI()
            .dataManager()
            .getPulsateBeaconLog(beaconLogUuid)
            .onErrorResumeNext {
                // The fallback entry is built from the beacon fields and event time read above,
                // with its last three text fields empty.
                Single.just(PulsateBeaconLogDBO(uuid, major, minor, event, eventTime, "", "", ""))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .blockingGet()

        existingBeaconLog.beaconEventDetails += """
            PULSATE_SEND_BEACON_JOB - onRunJob() - ${PulsateDebugUtils.getReadableTime(System.currentTimeMillis())}

        """.trimIndent()

        PulsateProvider.getDI().dataManager()
            .insertPulsateBeaconLog(existingBeaconLog)
    }

    /**
     * Runs on Dispatchers.IO because createLog and the send both block their thread. createLog
     * runs first, so the log records the attempt even when the send fails.
     */
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            return@withContext try {

                log("PulsateSendBeaconJob - doWork()")

                val inputData = inputData
                createLog(inputData)

                // The send is awaited here. A failed send reaches onError, is logged, and the
                // worker asks to be retried.
                var sent = true
                // blockingSubscribe returns only after onComplete or onError, so sent already
                // holds its final value when it is checked below.
                PulsateSendBeacon (
                    applicationContext, inputData, PulsateConstants.SendDataMethod.NONE
                ).sendRequest(false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .blockingSubscribe(object : CompletableObserver {

                        override fun onComplete() {
                            log("PulsateSendBeaconJob - sendRequest() - onComplete()")
                        }

                        override fun onError(e: Throwable) {
                            log("PulsateSendBeaconJob - sendRequest() - onError() - ${e.message}")
                            sent = false
                        }

                        override fun onSubscribe(disposable: Disposable) {

                        }
                    })

                if (sent) Result.success() else Result.retry()
            } catch (t: Throwable) {
                // Exceptions thrown outside the Completable, such as from createLog, are reported
                // and end the work as failure, which WorkManager does not retry.
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(t)
                Result.failure()
            }
        }
    }

    /**
     * The text shown depends on PulsateDebugLogger.MULTI_LOGIN_MODE. Minimum priority and secret
     * visibility keep the notification off the lock screen, and each call takes its id from the
     * hash of a new random UUID.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val channelId = applicationContext.getString(R.string.pulsate_notification_channel_id)
        val title = applicationContext.getString(if (PulsateDebugLogger.MULTI_LOGIN_MODE) R.string.work_beacon else R.string.work_text)
        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle(PulsateDeviceUtils.getAppName())
            .setContentText(title)
            .setSmallIcon(R.drawable.ic_notification)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .build()

        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                ForegroundInfo(
                    UUID.randomUUID().hashCode(),
                    notification
                )
            }
            else -> ForegroundInfo(UUID.randomUUID().hashCode(), notification)
        }
    }
}
