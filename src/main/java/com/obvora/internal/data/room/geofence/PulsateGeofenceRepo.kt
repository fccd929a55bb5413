/*
 * Wraps the geofence DAO in RxJava streams that run database work on the io scheduler and deliver
 * results on the Android main thread. insertGeofences replaces the stored geofence set: it clears
 * the table and then writes the new rows. insertActiveGeofence records each geofence transition
 * with a timestamp. isActiveGeofence later reads that record back to decide whether a repeat event
 * falls inside a time window, appending its reasoning to a caller-supplied log row as it goes.
 */
package com.obvora.internal.data.room.geofence

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Holds no state beyond the DAO, and each call builds its own stream, so the methods can be called
 * in any order.
 */
class PulsateGeofenceRepo(private val mPulsateGeofenceDao : PulsateGeofenceDao) {

    /**
     * Cold Single: the DAO query runs only on subscription, on an io thread, and the list is
     * delivered on the main thread.
     */
    fun getGeofenceList(): Single<List<PulsateGeofenceDBO>> {
        return mPulsateGeofenceDao.getAllGeofences()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    // Returns the geofence with the given guid
    fun getGeofenceWithGuid(geofenceGuid: String): Single<PulsateGeofenceDBO> {
        return mPulsateGeofenceDao.getGeofenceWithGuid(geofenceGuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used only by isActiveGeofence, which treats any error from this lookup, such as no stored
     * row, as not active.
     */
    private fun getActiveGeofence(uid: String): Single<PulsateActiveGeofenceDBO> {
        return mPulsateGeofenceDao.getActiveGeofence(uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fire-and-forget: it subscribes immediately and returns nothing, so callers cannot wait for
     * or observe the write, and failures are only logged. The stored time_millis is what
     * isActiveGeofence later compares against the current time.
     */
    fun insertActiveGeofence(guid: String, transitionType: Int){

        // The timestamp is taken here on the calling thread, when the call is made, not when the
        // io write runs.
        val pulsateActiveGeofence = PulsateActiveGeofenceDBO(guid = guid,
            transition = transitionType,
            time_millis = System.currentTimeMillis())

        // run as completable
        Completable.fromRunnable {
            mPulsateGeofenceDao.insertActiveGeofence(pulsateActiveGeofence)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: CompletableObserver{
                // The Disposable is not kept, so the write cannot be cancelled once started.
                override fun onSubscribe(d: Disposable) {

                }

                override fun onComplete(){
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                        "Inserting Active Geofence - SUCCESS"
                    )

                }

                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                        "Inserting Active Geofence - FAIL"
                    )
                    // The error is logged and ends here; it is not rethrown to anyone.
                    PulsateProvider.logE(e = e)
                }

            })
    }

    /**
     * Returns a lazy Completable: only the DBO list is built now, and the delete and insert run
     * when a caller subscribes. An empty input still clears the table and then inserts nothing,
     * logging "0 Geofences inserted".
     */
    fun insertGeofences(geofences: List<PulsateGeofence>) : Completable {

        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
            "InsertGeofences"
        )

        val geofencesDBOList = ArrayList<PulsateGeofenceDBO>()

        for(geofence in geofences){
            // lat and lng are stored in their string form, so readers must parse them back to
            // numbers.
            geofencesDBOList.add(PulsateGeofenceDBO(guid = geofence.guid,
                lat = geofence.lat.toString(),
                lng = geofence.lng.toString(),
                name = geofence.name,
                radius = geofence.radius,
                type = geofence.type))
        }

        // The delete runs before the insert so the table ends up holding exactly the new list
        // rather than a merge with old rows.
        return Completable.fromRunnable {
            mPulsateGeofenceDao.deleteAllGeofences()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext {
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                    "Deleting Geofences failed"
                )

                Completable.error(it)
            }.doFinally {
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                    "All Geofences deleted"
                )
            }
            .andThen(Completable.fromRunnable {
                mPulsateGeofenceDao.insertGeofences(geofencesDBOList)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                        "Inserting Geofences failed"
                    )

                    Completable.error(it)
                }.doFinally {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                        "${geofencesDBOList.size} Geofences inserted into database"
                    )
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * Never signals an error: it emits true or false, with results arriving on the main thread
     * because the inner lookup observes there. It mutates the passed-in log row by appending text
     * to its geofenceEventDetails.
     */
    fun isActiveGeofence(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO, guid: String, transition: Int) : Single<Boolean>{

        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
            PulsateLogTag.PULSATE_GEOFENCE_EVENT,
            "Checking if geofence is active"
        )

        // Appended at call time, before any subscription; the remaining lines are appended only
        // once the returned Single is subscribed.
        pulsateGeofenceLogDBO.geofenceEventDetails += "Checking if geofence is active\n"

        // Built only to obtain the uid for the lookup; its time_millis of 0 plays no part in the
        // check.
        val pulsateActiveGeofence = PulsateActiveGeofenceDBO(guid = guid, transition = transition, time_millis = 0)

        return Single.create{ emitter ->
            getActiveGeofence(uid = pulsateActiveGeofence.uid).subscribe(object : SingleObserver<PulsateActiveGeofenceDBO> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(pulsateActiveGeofenceDBO: PulsateActiveGeofenceDBO) {
                    // The default window is one hour, 3,600,000 ms.
                    var activeTime = TimeUnit.HOURS.toMillis(1)

                    // In any of these debug or test modes, the window shrinks to 60,000 ms, so a
                    // repeat event counts as new after a minute.
                    if(PulsateDebugLogger.LOG_LOCATION_MANAGER || PulsateDebugLogger.PULSATE_TEST_MODE || PulsateDebugLogger.MULTI_LOGIN_MODE)
                        activeTime = TimeUnit.MINUTES.toMillis(1)

                    // Example: a record stored 30 minutes ago gives 1,800,000 ms, which is within
                    // 3,600,000, so the geofence is active. In test mode the same record exceeds
                    // 60,000, so it is not active. The comparison is inclusive, so a gap of
                    // exactly the window length still counts as active.
                    val currentTimeMillis = System.currentTimeMillis()

                    // active if the last event was no longer than activeTime ago
                    val isActive = currentTimeMillis - pulsateActiveGeofenceDBO.time_millis <= activeTime

                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                        "Checking if geofence is active - Geofence found in list of active geofences - Checking when last event was registered."
                    )

                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                        "Checking if geofence is active - Geofence found in list of active geofences - last event was on - ${PulsateUtils.getDate(pulsateActiveGeofenceDBO.time_millis)}"
                    )

                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                        "Checking if geofence is active - Geofence found in list of active geofences - current date is - ${PulsateUtils.getDate(currentTimeMillis)}"
                    )

                    pulsateGeofenceLogDBO.geofenceEventDetails += "Geofence found in list of active geofences - Checking when last event was registered.\n"
                    // trimIndent drops the blank first and last lines of the raw string, leaving
                    // "Last event was on - <date>" followed by one newline, matching the plain
                    // appends above.
                    pulsateGeofenceLogDBO.geofenceEventDetails += """
                        Last event was on - ${PulsateUtils.getDate(pulsateActiveGeofenceDBO.time_millis)}
                        
                        """.trimIndent()
                    pulsateGeofenceLogDBO.geofenceEventDetails += """
                        Current date is - ${PulsateUtils.getDate(currentTimeMillis)}
                        
                        """.trimIndent()


                    // This branch only adds log text; the emitted value is isActive either way.
                    if(isActive){

                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                            PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                            "Checking if geofence is active - Geofence found in list of active geofences -  last event was less than 1 hour ago - Geofence is active."
                        )

                        pulsateGeofenceLogDBO.geofenceEventDetails += "Last event was less than 1 hour ago - Geofence is active.\n\n"
                    }else{

                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                            PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                            "Checking if geofence is active - Geofence found in list of active geofences -  last event was more than 1 hour ago - Geofence is not active."
                        )

                        pulsateGeofenceLogDBO.geofenceEventDetails += "Last event was more than 1 hour ago - Geofence is not active.\n\n"
                    }

                    emitter.onSuccess(isActive)
                }

                // Any lookup error, not only a missing row, is turned into a successful false, so
                // the caller never sees the error.
                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                        "Checking if geofence is active - Geofence not found in Database - Geofence is not active."
                    )

                    pulsateGeofenceLogDBO.geofenceEventDetails += "Geofence not found in list of active geofences - Geofence is not active.\n\n"

                    emitter.onSuccess(false)
                }
            })

        }
    }

}
