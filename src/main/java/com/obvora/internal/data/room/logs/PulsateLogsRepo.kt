/*
 * Puts five Room DAOs behind one class that offers callers two styles of access. Plain, geofence
 * and beacon log operations use RxJava. Their writes are fire-and-forget Completables run on the
 * io scheduler, and each outcome reaches the main thread at a small observer that only logs
 * errors. Their reads return Singles that do nothing until subscribed. Job log and New Relic
 * operations are suspend functions that call their DAOs directly, and the job log calls catch and
 * log failures and trace each step through the private log helper. The class also listens for
 * lifecycle events and clears its CompositeDisposable when the app stops.
 */
package com.obvora.internal.data.room.logs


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



import java.util.ArrayList
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.operators.completable.CompletableFromAction

// Repository layer for the logs against Room via RxJava
class PulsateLogsRepo(
    private val mPulsateLogsDao: PulsateLogsDao,
    private val mPulsateGeofenceLogsDao: PulsateGeofenceLogsDao,
    private val mPulsateBeaconLogsDao: PulsateBeaconLogsDao,
    private val mPulsateJobLogsDao: PulsateJobLogsDao,
    private val mPulsateNewRelicDao: PulsateNewRelicDao
) : PulsateLifecycleListener() {

    /**
     * Cleared when the app stops; clear disposes whatever it holds but, unlike dispose, leaves the
     * container open for later adds.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Only OnAppStop has an effect; every other app event falls into the empty else branch, and
     * the session, activity and fragment callbacks below ignore their events.
     */
    override fun onPulsateAppEvent(event: PulsateAppEvent) {
        when (event) {
            is PulsateAppEvent.OnAppStop -> {
                mCompositeDisposable.clear()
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
        // There is no try/catch here, so a DAO failure propagates to the calling coroutine, unlike
        // the job log methods further down.
        mPulsateNewRelicDao.deleteAllNewRelic()
    }

    // Logs
    fun insertPulsateLog(tag: String, message: String) {
        // The entity is built inside the action, so both its construction and the insert run on
        // the io scheduler. The call returns at once and the caller gets no completion signal,
        // since only InsertPulsateLogObserver sees the outcome and it reports only errors.
        CompletableFromAction {
            val pulsateLog = PulsateLogDBO(tag, message)
            mPulsateLogsDao.insertPulsateLog(pulsateLog)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(InsertPulsateLogObserver())
    }

    fun getAllPulsateLogsForTag(tag: String): Single<List<PulsateLogDBO>> {
        // Returns a cold Single, so no query runs until someone subscribes. Once subscribed, the
        // query runs on io and the result arrives on the main thread. Every Single-returning
        // getter in this class follows the same pattern.
        return mPulsateLogsDao.getAllPulsateLogsForTag(tag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

    fun deletePulsateLogs() {
        CompletableFromAction {
            mPulsateLogsDao.deletePulsateLogs()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeletePulsateLogsObserver())
    }

    // Geofence Logs
    fun insertPulsateGeofenceLog(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO) {
        // Geofence logs are written only when at least one of the three debug flags is true; with
        // all three false the entry is dropped with no log and no error.
        if (PulsateDebugLogger.LOG_LOCATION_MANAGER ||
            PulsateDebugLogger.PULSATE_TEST_MODE ||
            PulsateDebugLogger.MULTI_LOGIN_MODE) {
            CompletableFromAction {
                mPulsateGeofenceLogsDao.insertPulsateGeofenceLog(pulsateGeofenceLogDBO)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InsertPulsateGeofenceLogObserver())
        }
    }

    fun getPulsateGeofenceLog(logUuid: String): Single<PulsateGeofenceLogDBO> {
        return mPulsateGeofenceLogsDao.getPulsateGeofenceLog(logUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getAllPulsateGeofenceLogs(): Single<List<PulsateGeofenceLogDBO>> {
        return mPulsateGeofenceLogsDao.getAllPulsateGeofenceLogs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPulsateGeofenceLogWithStatus(status: String): Single<List<PulsateGeofenceLogDBO>> {
        return mPulsateGeofenceLogsDao.getPulsateGeofenceLogWithStatus(status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun deletePulsateGeofenceLogs() {
        CompletableFromAction {
            mPulsateGeofenceLogsDao.deletePulsateGeofenceLogs()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeletePulsateGeofenceLogsObserver())
    }

    fun getPulsateGeofenceLogsWithSearch(search: String): Single<List<PulsateGeofenceLogDBO>> {
        return mPulsateGeofenceLogsDao.getPulsateGeofenceLogsWithSearch(search)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    // Beacon Logs
    fun insertPulsateBeaconLog(pulsateBeaconLogDBO: PulsateBeaconLogDBO) {
        // Same gate as insertPulsateGeofenceLog: with none of the three flags set, the beacon log
        // is discarded silently.
        if (PulsateDebugLogger.LOG_LOCATION_MANAGER ||
            PulsateDebugLogger.PULSATE_TEST_MODE ||
            PulsateDebugLogger.MULTI_LOGIN_MODE) {
            CompletableFromAction {
                mPulsateBeaconLogsDao.insertPulsateBeaconLog(pulsateBeaconLogDBO)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InsertPulsateBeaconLogObserver())
        }
    }

    fun getPulsateBeaconLog(logUuid: String): Single<PulsateBeaconLogDBO> {
        return mPulsateBeaconLogsDao.getPulsateBeaconLog(logUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getAllPulsateBeaconLogs(): Single<List<PulsateBeaconLogDBO>> {
        return mPulsateBeaconLogsDao.getAllPulsateBeaconLogs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPulsateBeaconLogWithStatus(status: String): Single<List<PulsateBeaconLogDBO>> {
        return mPulsateBeaconLogsDao.getPulsateBeaconLogWithStatus(status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun deletePulsateBeaconLogs() {
        CompletableFromAction {
            mPulsateBeaconLogsDao.deletePulsateBeaconLogs()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeletePulsateBeaconLogsObserver())
    }

    fun getPulsateBeaconLogsWithSearch(search: String): Single<List<PulsateBeaconLogDBO>> {
        return mPulsateBeaconLogsDao.getPulsateBeaconLogsWithSearch(search)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    // Job Logs
    private fun log(message: String) {
        // Traces job log calls through PulsateDebugLogger.showLog with the data manager flag and
        // tag; this helper never touches the database.
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER,
            PulsateLogTag.PULSATE_DATA_MANAGER,
            message
        )
    }

    suspend fun getAllPulsateJobLogs(): List<PulsateJobLogDBO> {
        log("getAllPulsateJobLogs")
        // On success, the return inside run leaves the function directly with the DAO's list. On
        // any Exception, the failure is logged and an empty ArrayList is returned, so a caller
        // cannot tell a failed query from an empty table.
        return try {
            mPulsateJobLogsDao.getAllPulsateJobLog()
                .run {
                    log("getAllPulsateJobLogs success")
                    return this
                }
        } catch (e: Exception) {
            PulsateProvider.logE(e = e)
            log("getAllPulsateJobLogs error")
            ArrayList()
        }
    }

    suspend fun insertPulsateJobLog(tag: String, message: String) {
        log("insertPulsateJobLog")
        // The entity is built before the try block, so the catch covers only the DAO insert. An
        // insert failure is logged and swallowed, and the function returns normally.
        PulsateJobLogDBO(tag, message)
            .run {
                try {
                    mPulsateJobLogsDao.insertPulsateJobLog(this)
                    log("insertPulsateJobLog success")
                } catch (e: Exception) {
                    PulsateProvider.logE(e = e)
                    log("insertPulsateJobLog error")
                }
            }
    }

    suspend fun deletePulsateJobLogs() {
        log("deletePulsateJobLogs")
        // Failures are logged and swallowed, so callers carry on as if the delete succeeded.
        try {
            mPulsateJobLogsDao.deleteAllPulsateJobLogs()
            log("deletePulsateJobLogs success")
        } catch (e: Exception) {
            PulsateProvider.logE(e = e)
            log("deletePulsateJobLogs error")
        }
    }

    companion object {
        // Bodies of the delete actions run by the R8 lambda adapters (MixedResultCallback, DispatchListener).
        @JvmStatic
        fun deleteLogRecords(repo: PulsateLogsRepo) {
            // Calls the DAO on whatever thread invokes it, with no scheduler switch and no catch.
            // This differs from deletePulsateLogs, which runs on io and reports errors through its
            // observer.
            repo.mPulsateLogsDao.deletePulsateLogs()
        }

        @JvmStatic
        fun deleteGeofenceLogRecords(repo: PulsateLogsRepo) {
            // Same direct, synchronous call as deleteLogRecords, here for geofence logs; any
            // exception reaches the caller.
            repo.mPulsateGeofenceLogsDao.deletePulsateGeofenceLogs()
        }
    }
}
