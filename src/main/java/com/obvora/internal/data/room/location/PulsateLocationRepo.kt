/*
 * Saves device locations and reads them back for the geofence logic. Each insert copies the fields
 * it needs from an Android Location into a DBO and runs the DAO write on the io scheduler. Success
 * or failure is then sent to the debug logger on the main thread, and errors are also logged.
 * getLastLocation reads only the row with uid "1". History reads and the delete pass straight
 * through to the DAO.
 */
package com.obvora.internal.data.room.location

import android.location.Location

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

@Suppress("unused")
class PulsateLocationRepo(private val mPulsateLocationDao: PulsateLocationDao) {

    fun insertLastLocation(location: Location) {
        // Only latitude and longitude are kept; accuracy and fix time are dropped. The DBO's
        // primary key decides which row the REPLACE insert overwrites.
        val dbo = PulsateLastLocationDBO(location.latitude, location.longitude)
        val action = Runnable { mPulsateLocationDao.insertLastLocation(dbo) }
        Completable.fromRunnable(action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {

                    override fun onSubscribe(d: Disposable) {}

                    override fun onComplete() {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "Inserting Last Location - SUCCESS")
                    }

                    override fun onError(e: Throwable) {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "Inserting Last Location - FAIL")
                        PulsateProvider.logE(e = e)
                    }
                })
    }

    fun insertLocationHistory(location: Location) {
        // The timestamp is the insert time, not Location.time. A cached or late fix is therefore
        // stamped with when this method ran.
        val dbo = PulsateLocationHistoryDBO(location.latitude, location.longitude, location.accuracy, System.currentTimeMillis())
        val action = Runnable { mPulsateLocationDao.insertLocationHistory(dbo) }
        Completable.fromRunnable(action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {

                    override fun onSubscribe(d: Disposable) {}

                    override fun onComplete() {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "Inserting Location History - SUCCESS")
                    }

                    override fun onError(e: Throwable) {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "Inserting Location History - FAIL")
                        PulsateProvider.logE(e = e)
                    }
                })
    }

    fun getLastLocation(): Single<PulsateLastLocationDBO> {
        // The key "1" is fixed. If that row is absent, Room fails the Single, and unlike the inbox
        // repo there is no fallback, so subscribers must handle onError.
        return mPulsateLocationDao.getLastLocation("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getLocationHistory(): Single<List<PulsateLocationHistoryDBO>> {
        return mPulsateLocationDao.getAllLocationHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Runs in the caller's coroutine. Room moves suspend queries off the main thread itself, so no
     * scheduler is set here.
     */
    suspend fun deleteLocationHistory() {
        mPulsateLocationDao.deleteLocationHistory()
    }
}
