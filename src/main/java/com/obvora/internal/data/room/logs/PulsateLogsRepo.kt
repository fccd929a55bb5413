package com.obvora.internal.data.room.logs

import android.support.v4.media.h_2

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.data.room.logs.models.PulsateJobLogDBO
import com.obvora.internal.data.room.logs.models.PulsateLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent

import lg.n_2

import mg.a_2

import java.util.ArrayList

// Repository layer for the logs against Room via RxJava
class PulsateLogsRepo(
    private val mPulsateLogsDao: PulsateLogsDao,
    private val mPulsateGeofenceLogsDao: PulsateGeofenceLogsDao,
    private val mPulsateBeaconLogsDao: PulsateBeaconLogsDao,
    private val mPulsateJobLogsDao: PulsateJobLogsDao,
    private val mPulsateNewRelicDao: PulsateNewRelicDao
) : PulsateLifecycleListener() {

    private val mCompositeDisposable = a_2()

    /**
     * Only OnAppStop acts here. Every other app event is ignored.
     */
    override fun onPulsateAppEvent(event: PulsateAppEvent) {
        when (event) {
            is PulsateAppEvent.OnAppStop -> {
                mCompositeDisposable.g()
            }
            else -> {
                // Do nothing
            }
        }
    }

    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        // No op
    }

    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {
        // No op
    }

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {
        // No op
    }

    // New Relic
    suspend fun deleteAllNewRelic() {
        // There is no try here, so unlike the job-log methods, DAO exceptions reach the caller.
        mPulsateNewRelicDao.deleteAllNewRelic()
    }

    // Logs
    fun insertPulsateLog(tag: String, message: String) {
        // Errors from this write reach InsertPulsateLogObserver.onError instead of the caller. The
        // subscription is never added to mCompositeDisposable, so the app-stop handler does not
        // reach it.
        sg.b_2 {
            val pulsateLog = PulsateLogDBO(tag, message)
            mPulsateLogsDao.insertPulsateLog(pulsateLog)
        }
            .f(bh.a_2.c)
            .d(kg.b_2.a())
            .b(InsertPulsateLogObserver())
    }

    fun getAllPulsateLogsForTag(tag: String): n_2<List<PulsateLogDBO>> {
        return mPulsateLogsDao.getAllPulsateLogsForTag(tag)
            .g(bh.a_2.c)
            .e(kg.b_2.a())

    }

    fun deletePulsateLogs() {
        sg.b_2 {
            mPulsateLogsDao.deletePulsateLogs()
        }
            .f(bh.a_2.c)
            .d(kg.b_2.a())
            .b(DeletePulsateLogsObserver())
    }

    // Geofence Logs
    fun insertPulsateGeofenceLog(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO) {
        // Geofence rows are written only when one of these three debug flags is set. Otherwise the
        // entry is dropped without any error.
        if (PulsateDebugLogger.LOG_LOCATION_MANAGER ||
            PulsateDebugLogger.PULSATE_TEST_MODE ||
            PulsateDebugLogger.MULTI_LOGIN_MODE) {
            sg.b_2 {
                mPulsateGeofenceLogsDao.insertPulsateGeofenceLog(pulsateGeofenceLogDBO)
            }
                .f(bh.a_2.c)
                .d(kg.b_2.a())
                .b(InsertPulsateGeofenceLogObserver())
        }
    }

    fun getPulsateGeofenceLog(logUuid: String): n_2<PulsateGeofenceLogDBO> {
        return mPulsateGeofenceLogsDao.getPulsateGeofenceLog(logUuid)
            .g(bh.a_2.c)
            .e(kg.b_2.a())
    }

    fun getAllPulsateGeofenceLogs(): n_2<List<PulsateGeofenceLogDBO>> {
        return mPulsateGeofenceLogsDao.getAllPulsateGeofenceLogs()
            .g(bh.a_2.c)
            .e(kg.b_2.a())
    }

    fun getPulsateGeofenceLogWithStatus(status: String): n_2<List<PulsateGeofenceLogDBO>> {
        return mPulsateGeofenceLogsDao.getPulsateGeofenceLogWithStatus(status)
            .g(bh.a_2.c)
            .e(kg.b_2.a())
    }

    fun deletePulsateGeofenceLogs() {
        sg.b_2 {
            mPulsateGeofenceLogsDao.deletePulsateGeofenceLogs()
        }
            .f(bh.a_2.c)
            .d(kg.b_2.a())
            .b(DeletePulsateGeofenceLogsObserver())
    }

    fun getPulsateGeofenceLogsWithSearch(search: String): n_2<List<PulsateGeofenceLogDBO>> {
        return mPulsateGeofenceLogsDao.getPulsateGeofenceLogsWithSearch(search)
            .g(bh.a_2.c)
            .e(kg.b_2.a())
    }

    // Beacon Logs
    fun insertPulsateBeaconLog(pulsateBeaconLogDBO: PulsateBeaconLogDBO) {
        // Beacon rows are written only when one of these three debug flags is set. Otherwise the
        // entry is dropped without any error.
        if (PulsateDebugLogger.LOG_LOCATION_MANAGER ||
            PulsateDebugLogger.PULSATE_TEST_MODE ||
            PulsateDebugLogger.MULTI_LOGIN_MODE) {
            sg.b_2 {
                mPulsateBeaconLogsDao.insertPulsateBeaconLog(pulsateBeaconLogDBO)
            }
                .f(bh.a_2.c)
                .d(kg.b_2.a())
                .b(InsertPulsateBeaconLogObserver())
        }
    }

    fun getPulsateBeaconLog(logUuid: String): n_2<PulsateBeaconLogDBO> {
        return mPulsateBeaconLogsDao.getPulsateBeaconLog(logUuid)
            .g(bh.a_2.c)
            .e(kg.b_2.a())
    }

    fun getAllPulsateBeaconLogs(): n_2<List<PulsateBeaconLogDBO>> {
        return mPulsateBeaconLogsDao.getAllPulsateBeaconLogs()
            .g(bh.a_2.c)
            .e(kg.b_2.a())
    }

    fun getPulsateBeaconLogWithStatus(status: String): n_2<List<PulsateBeaconLogDBO>> {
        return mPulsateBeaconLogsDao.getPulsateBeaconLogWithStatus(status)
            .g(bh.a_2.c)
            .e(kg.b_2.a())
    }

    fun deletePulsateBeaconLogs() {
        sg.b_2 {
            mPulsateBeaconLogsDao.deletePulsateBeaconLogs()
        }
            .f(bh.a_2.c)
            .d(kg.b_2.a())
            .b(DeletePulsateBeaconLogsObserver())
    }

    fun getPulsateBeaconLogsWithSearch(search: String): n_2<List<PulsateBeaconLogDBO>> {
        return mPulsateBeaconLogsDao.getPulsateBeaconLogsWithSearch(search)
            .g(bh.a_2.c)
            .e(kg.b_2.a())
    }

    // Job Logs
    private fun log(message: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER,
            PulsateLogTag.PULSATE_DATA_MANAGER,
            message
        )
    }

    suspend fun getAllPulsateJobLogs(): List<PulsateJobLogDBO> {
        log("getAllPulsateJobLogs")
        // Any failure gives an empty list, so callers cannot tell a read error from a table with
        // no job logs.
        return try {
            mPulsateJobLogsDao.getAllPulsateJobLog()
                .run {
                    log("getAllPulsateJobLogs success")
                    // This return leaves getAllPulsateJobLogs from inside run. The success log is
                    // written only after the DAO call returned without throwing.
                    return this
                }
        } catch (e: Exception) {
            h_2.j(PulsateProvider.Companion, null, 1, null, e)
            log("getAllPulsateJobLogs error")
            ArrayList()
        }
    }

    /**
     * A failed insert is reported and logged but never rethrown. Callers cannot tell whether the
     * row was stored.
     */
    suspend fun insertPulsateJobLog(tag: String, message: String) {
        log("insertPulsateJobLog")
        PulsateJobLogDBO(tag, message)
            .run {
                try {
                    mPulsateJobLogsDao.insertPulsateJobLog(this)
                    log("insertPulsateJobLog success")
                } catch (e: Exception) {
                    h_2.j(PulsateProvider.Companion, null, 1, null, e)
                    log("insertPulsateJobLog error")
                }
            }
    }

    /**
     * Delete failures are swallowed the same way as in insertPulsateJobLog, so the job-log table
     * may still hold rows afterwards.
     */
    suspend fun deletePulsateJobLogs() {
        log("deletePulsateJobLogs")
        try {
            mPulsateJobLogsDao.deleteAllPulsateJobLogs()
            log("deletePulsateJobLogs success")
        } catch (e: Exception) {
            h_2.j(PulsateProvider.Companion, null, 1, null, e)
            log("deletePulsateJobLogs error")
        }
    }
}
