/*
 * Restarts the SDK's location manager from a WorkManager coroutine worker, and schedules that
 * worker as unique periodic work. doWork switches to the main thread, calls restart on the
 * location manager taken from PulsateProvider's DI graph, and reports success. If anything throws,
 * the error goes to the crash-report manager and the run ends as failed. scheduleDailyJob takes
 * its initial delay from PulsateUtils and enqueues under one fixed work name.
 */
package com.obvora.internal.features.location.jobs

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.util.PulsateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Daily job that restarts location tracking.
class PulsateRestartLocationManagerJob(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    /**
     * The whole body runs on Dispatchers.Main, including the error report in the catch block, not
     * only the restart call.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.Main) {
        log("PulsateRestartLocationManagerJob - doWork")
        try {
            PulsateProvider.getDI().locationManager().restart()
            Result.success()
        } catch (e: Exception) {
            // Each exception is reported and then mapped to Result.failure rather than
            // Result.retry, so WorkManager does not retry this run.
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            Result.failure()
        }
    }

    companion object {
        /**
         * This is the unique work name handed to enqueueUniquePeriodicWork, so every scheduling
         * call refers to the same piece of work.
         */
        private const val PULSATE_RESTART_LOCATION_MANAGER = "PULSATE_RESTART_LOCATION_MANAGER"

        fun log(message: String) {
            PulsateDebugLogger.showJobLog(PulsateDebugLogger.LOG_LOCATION_MANAGER, PulsateLogTag.PULSATE_JOB_MANAGER, message)
        }

        fun scheduleDailyJob(context: Context) {
            val dailyDelay = PulsateUtils.getJobInitialDelay()
            // When getJobInitialDelay returns 0, the method returns without enqueuing anything, so
            // no work is scheduled on that call.
            if (dailyDelay == 0L) return
            PulsateUtils.enqueueUniquePeriodicWork(
                PulsateRestartLocationManagerJob::class.java, context, PULSATE_RESTART_LOCATION_MANAGER, dailyDelay
            )
        }
    }
}
