/*
 * Runs the SDK's one-time startup work for the host application once the dependency graph exists.
 * initWithDefaults is the entry point. It makes sure WorkManager is usable, registers a
 * notification channel, starts a repeating test-mode check, hooks the lifecycle manager into
 * activity callbacks, starts the manager, schedules daily jobs and finally adjusts stored feature
 * flags on a background coroutine. Failures from the coroutine, the interval stream and
 * WorkManager setup are reported through the New Relic manager's caughtException.
 */
package com.obvora.internal

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import com.obvora.R
import com.obvora.internal.features.analytics.PulsateAnalyticsManager
import com.obvora.internal.features.analytics.jobs.PulsateSyncEventsJob
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.location.jobs.PulsateRestartLocationManagerJob
import com.obvora.internal.features.newrelic.PulsateNewRelicManager
import com.obvora.internal.features.newrelic.jobs.PulsateUploadNewRelicJob
import com.obvora.internal.common.PulsateNetworkConnectionMonitor
import com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class Pulsate(
    private val application: Application,
    private val pulsateAnalyticsManager: PulsateAnalyticsManager,
    private val pulsateNewRelicManager: PulsateNewRelicManager,
    private val pulsateNetworkConnectionMonitor: PulsateNetworkConnectionMonitor
) {
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the whole scope, and Dispatchers.IO
     * keeps the database work off the main thread.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Receives exceptions thrown inside coroutines launched with it, so they are reported instead
     * of crashing the process.
     */
    private val mHandler = CoroutineExceptionHandler { _, e ->
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
    }

    init {
        log("Pulsate - init")
    }

    companion object {
        private fun log(message: String) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_PULSATE,
                PulsateLogTag.PULSATE,
                message
            )
        }

        @JvmStatic
        fun initializeWorkManager(context: Context) {
            log("Pulsate - initializeWorkManager()")
            // WorkManager.getInstance throws when WorkManager has not been initialized. The catch
            // then initializes it with a default Configuration and checks again, and a second
            // failure is only reported.
            try {
                WorkManager.getInstance(context)
            } catch (e: Exception) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                try {
                    val configuration =
                        Configuration.Builder().build()
                    WorkManager.initialize(context, configuration)
                    WorkManager.getInstance(context)
                } catch (e: Exception) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }
            }
        }
    }

    private fun createNotificationChannel(application: Application) {
        log("Pulsate - createNotificationChannel()")

        val channelId = application.getString(R.string.pulsate_notification_channel_id)
        val name = application.getString(R.string.pulsate_notification_channel_name)
        val descriptionText = application.getString(R.string.pulsate_notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(channelId, name, importance).apply {
            description = descriptionText
            enableVibration(true)
            // Android reads this array as alternating off and on durations in milliseconds,
            // starting with an initial delay.
            vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            setShowBadge(true)
        }
        // Register the channel with the system
        application.getSystemService(NotificationManager::class.java)?.let { notificationManager ->
            notificationManager.createNotificationChannel(channel)
        }

    }

    private fun createTestModeMonitor() {
        log("Pulsate - createTestModeMonitor()")
        // The first check runs 10 seconds after startup and then every 60 seconds on the
        // computation scheduler; the Disposable from onSubscribe is not kept, so nothing in this
        // class stops the stream.
        Observable.interval(
            10, 60, TimeUnit.SECONDS, Schedulers.computation()
        ).subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(tick: Long) {
                PulsateProvider.getDI(application).pulsateDebugManager().checkTestMode()
            }

            override fun onError(e: Throwable) {
                PulsateProvider.getDI(application).pulsateNewRelicManager().caughtException(e)
            }

            override fun onComplete() {}
        })
    }

    private fun handleFeatureFlags() {
        mScope.launch(mHandler) {
            val pulsateDataManager = PulsateProvider.getDI(application).dataManager()
            // When no flags are stored yet, a default PulsateFeatureFlagsDBO is used, and whether
            // cleanup runs then depends on its shouldVacuumDB value.
            val pulsateFeatureFlagsDBO = pulsateDataManager.getPulsateFeatureFlags() ?: PulsateFeatureFlagsDBO(1L, false, true)
            if (pulsateFeatureFlagsDBO.shouldVacuumDB) {
                // The flag is cleared only in memory and saved by the insert below. If cleanup
                // throws, the insert is skipped and the handler reports the error, so the stored
                // flag stays set for the next startup.
                pulsateFeatureFlagsDBO.shouldVacuumDB = false
                pulsateDataManager.exceptionCleanupDatabase()
            }
            pulsateDataManager.insertFeatureFlags(pulsateFeatureFlagsDBO)
        }
    }

    private fun scheduleJobs() {
        PulsateUploadNewRelicJob.scheduleDailyJob(application)
        PulsateSyncEventsJob.scheduleDailyJob(application)
        PulsateRestartLocationManagerJob.scheduleDailyJob(application)
    }

    /**
     * Called by PulsateProvider.createPulsate after the component is stored, so the
     * getDI(application) calls here return that component rather than building another.
     */
    fun initWithDefaults() {
        log("Pulsate - initWithDefaults")
        initializeWorkManager(application)
        createNotificationChannel(application)
        createTestModeMonitor()
        application.registerActivityLifecycleCallbacks(PulsateProvider.getDI(application).pulsateLifecycleManager())
        PulsateProvider.getDI(application).pulsateManager().start()
        scheduleJobs()
        handleFeatureFlags()
    }

}
