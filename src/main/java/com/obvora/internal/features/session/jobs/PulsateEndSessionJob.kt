/*
 * Runs the end-of-session upload as WorkManager background work once a network connection is
 * available. scheduleJob enqueues a one-time request under a fixed unique name with KEEP, so a
 * request already pending under that name is not replaced. doWork then builds a
 * PulsateSendEndSession with method NONE and blocks on its Completable. The worker reports success
 * whether that Completable completes or errors, and failure only when something throws outside the
 * observer. getForegroundInfo supplies the quiet notification WorkManager may ask for when running
 * the work in the foreground.
 */
package com.obvora.internal.features.session.jobs

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.util.PulsateDeviceUtils
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Collections
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.work.OutOfQuotaPolicy
import androidx.work.ExistingWorkPolicy

class PulsateEndSessionJob(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    companion object {
        /**
         * Unique work name shared by every call to scheduleJob.
         */
        private const val PULSATE_END_SESSION_JOB = "PULSATE_END_SESSION_JOB"

        private fun log(msg: String) {
            // Intentionally does nothing.
        }

        fun scheduleJob(context: Context) {
            log("PulsateEndSessionJob - scheduleRetryJob")
            // Empty input, because doWork reads no input data.
            val retryInputData = workDataOf()
            val constraints = Constraints(requiredNetworkType = NetworkType.CONNECTED)
            val request = OneTimeWorkRequestBuilder<PulsateEndSessionJob>()
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setConstraints(constraints)
                .setInputData(retryInputData)
                .build()
            // getWorkManager can return null, and in that case nothing is enqueued.
            val workManager = PulsateUtils.getWorkManager(context)
            // With KEEP, a call made while a job of this name is enqueued or running drops the new
            // request, so repeated failures yield at most one pending job.
            workManager?.enqueueUniqueWork(PULSATE_END_SESSION_JOB, ExistingWorkPolicy.KEEP, Collections.singletonList(request))
        }
    }

    /**
     * Switching to Dispatchers.IO keeps the thread blocked by blockingSubscribe off the caller's
     * dispatcher.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        return@withContext try {
            log("PulsateEndSessionJob - doWork")
            // NONE makes tryAgain on this instance take its else branch, so this sender starts no
            // further fallback.
            val sendEndSession = PulsateSendEndSession(applicationContext, PulsateConstants.SendDataMethod.NONE)
            sendEndSession.sendRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingSubscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        // do nothing
                    }

                    override fun onComplete() {
                        log("PulsateEndSessionJob - sendRequest() - onComplete()")
                    }

                    override fun onError(e: Throwable) {
                        log("PulsateEndSessionJob - sendRequest() - onError() - ${e.message}")
                    }
                })
            // Reached after either onComplete or onError, because blockingSubscribe hands errors
            // to the observer instead of throwing, so a failed send is not retried by WorkManager.
            Result.success()
        } catch (throwable: Throwable) {
            // Only exceptions thrown outside the observer land here, for example while building
            // the sender. They are reported through pulsateNewRelicManager and the work is marked
            // failed.
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(throwable)
            Result.failure()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {

        // This string is passed to the builder as the notification channel id.
        val notificationId = applicationContext.getString(R.string.pulsate_notification_channel_id)

        val text =
            applicationContext.getString(
                if (PulsateDebugLogger.MULTI_LOGIN_MODE)
                    R.string.work_session
                else
                    R.string.work_text
            )

        val title = PulsateDeviceUtils.getAppName()

        // Minimum priority and secret visibility keep the notification unobtrusive and hidden on
        // the lock screen.
        val notification = NotificationCompat.Builder(applicationContext, notificationId)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_notification)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .build()

        // Each call gets a fresh notification id taken from a random UUID's hash, and passes 0 as
        // the foreground service type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(UUID.randomUUID().hashCode(), notification, 0)
        } else {
            ForegroundInfo(UUID.randomUUID().hashCode(), notification, 0)
        }
    }
}
