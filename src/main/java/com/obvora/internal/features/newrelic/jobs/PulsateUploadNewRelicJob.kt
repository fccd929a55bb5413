/*
 * Background worker that uploads stored NewRelic data. doWork logs, gets the manager from
 * PulsateProvider's DI graph on the IO dispatcher, and turns its boolean upload outcome into a
 * WorkManager result. The companion object holds the unique work name and schedules the job as
 * unique periodic work, but skips scheduling when the computed delay is zero.
 */
package com.obvora.internal.features.newrelic.jobs

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.util.PulsateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PulsateUploadNewRelicJob(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            val TAG: String = "PulsateUploadNewRelicJob - doWork"
            log(TAG)

            val pulsateNewRelicManager = PulsateProvider
                .getDI()
                .pulsateNewRelicManager()

            val didUploadSucceed = pulsateNewRelicManager.upload()

            // A false outcome returns failure rather than retry, so WorkManager does not run this
            // attempt again with backoff.
            if (didUploadSucceed) {
                log("$TAG - Result.success()")
                Result.success()
            } else {
                log("$TAG - Result.failure()")
                Result.failure()
            }
        }
    }

    internal companion object Companion {

        private const val PULSATE_UPLOAD_NEW_RELIC = "PULSATE_UPLOAD_NEW_RELIC"

        fun log(message: String) {
            PulsateDebugLogger.showJobLog(
                show = PulsateDebugLogger.LOG_PULSATE_NEW_RELIC,
                logTag = PulsateLogTag.PULSATE_NEW_RELIC,
                message = message
            )
        }

        fun scheduleDailyJob(context: Context) {
            val dailyDelay = PulsateUtils.getJobInitialDelay()
            if (dailyDelay == 0L) return

            // The fixed name ties scheduling to a single unique work entry for this job, and the
            // computed delay is passed as the backoff argument.
            PulsateUtils.enqueueUniquePeriodicWork(
                workerClass = PulsateUploadNewRelicJob::class.java,
                context = context,
                uniqueWorkName = PULSATE_UPLOAD_NEW_RELIC,
                backoff = dailyDelay
            )
        }
    }
}
