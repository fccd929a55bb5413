/*
 * WorkManager worker whose doWork runs updateUserKotlin from the data manager on the IO dispatcher
 * and turns the outcome into a Result. scheduleDailyJob enqueues it as unique periodic work under
 * the fixed name PULSATE_SYNC_EVENTS.
 */
package com.obvora.internal.features.analytics.jobs

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.util.PulsateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Daily job that sends the queued user updates, actions and screen records to the server.
class PulsateSyncEventsJob(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        log("PulsateSyncEventsJob - doWork")
        try {
            PulsateProvider.getDI().dataManager().updateUserKotlin()
            Result.success()
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            Result.failure()
        }
    }

    companion object {
        private const val PULSATE_SYNC_EVENTS = "PULSATE_SYNC_EVENTS"

        fun log(message: String) {
            PulsateDebugLogger.showJobLog(PulsateDebugLogger.LOG_PULSATE_ANALYTICS_MANAGER, PulsateLogTag.PULSATE_JOB_MANAGER, message)
        }

        fun scheduleDailyJob(context: Context) {
            val dailyDelay = PulsateUtils.getJobInitialDelay()
            // A zero delay from getJobInitialDelay skips scheduling entirely.
            if (dailyDelay == 0L) return
            PulsateUtils.enqueueUniquePeriodicWork(PulsateSyncEventsJob::class.java, context, PULSATE_SYNC_EVENTS, dailyDelay)
        }
    }
}
