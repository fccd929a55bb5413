/*
 * Wraps the beacon DAO in RxJava so that each instance method runs its DAO work on the IO
 * scheduler and reports back on the Android main thread. insertBeacons refreshes the known-beacon
 * table by clearing it and then writing the new list, and isValidBeacon later asks whether a seen
 * beacon's uid is in that table. insertActiveBeacon writes active beacon records, and
 * isActiveBeacon reads them back, counting a beacon as active when its stored event time is recent
 * enough. Both checks turn a failed lookup into false rather than an error.
 */
package com.obvora.internal.data.room.beacon

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.operators.completable.CompletableAndThenCompletable
import io.reactivex.rxjava3.internal.operators.completable.CompletableResumeNext
import io.reactivex.rxjava3.internal.operators.single.SingleCreate
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.altbeacon.beacon.Beacon
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.internal.operators.completable.CompletableFromAction
import io.reactivex.rxjava3.internal.operators.completable.CompletableDoFinally

/**
 * Holds no state besides the DAO, and each call builds fresh Rx chains, so nothing is cached
 * between calls.
 */
class PulsateBeaconRepo(private val mPulsateBeaconDao: PulsateBeaconDao) {
    /**
     * This is a getter, not a stored value: each read returns a new Single, the DAO query runs
     * once per subscription, and results arrive on the main thread.
     */
    val beaconList: Single<List<PulsateBeaconDBO>>
        get() = mPulsateBeaconDao.getAllBeacons().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Fire-and-forget: the write starts here and the caller gets no result. Success and failure
     * are only logged, and the Disposable passed to onSubscribe is dropped, so the write cannot be
     * cancelled.
     */
    fun insertActiveBeacon(beacon: Beacon, event: String) {
        // String concatenation turns each AltBeacon identifier into its text form, and a null
        // identifier would become the text "null".
        val activeBeacon = PulsateActiveBeaconDBO(
            "" + beacon.id1,
            "" + beacon.id2,
            "" + beacon.id3,
            event
        )
        // CompletableFromAction runs the DAO call only when subscribed, which the subscribe below
        // does at once, on an IO thread.
        CompletableFromAction {
            mPulsateBeaconDao.insertActiveBeacon(activeBeacon)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_MANAGER,
                        "Inserting Active Beacon - SUCCESS"
                    )
                }

                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_MANAGER,
                        "Inserting Active Beacon - FAIL"
                    )
                    // The error is swallowed here after logging and never reaches the caller.
                    PulsateProvider.logE(e = e)
                }
            })
    }

    /**
     * Returns a cold Completable: the debug log and the mapping below happen at call time, but
     * nothing is deleted or written until the caller subscribes. The result replaces the whole
     * table, so an empty list leaves the table empty, and duplicates are passed to the DAO as
     * given.
     */
    fun insertBeacons(beacons: List<PulsateBeacon>): Completable {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_MANAGER,
            PulsateLogTag.PULSATE_BEACON_MANAGER,
            "InsertBeacons"
        )
        val pulsateBeaconDBOListNew: MutableList<PulsateBeaconDBO> = ArrayList()
        // Maps each PulsateBeacon to a row built from uuid, major and minor in that order, and
        // keeps the input order.
        for (pulsateBeacon in beacons) {
            val pulsateBeaconDBO = PulsateBeaconDBO(
                pulsateBeacon.uuid,
                pulsateBeacon.major,
                pulsateBeacon.minor
            )
            pulsateBeaconDBOListNew.add(pulsateBeaconDBO)
        }
        // The delete must finish before the insert starts, because running them in the other order
        // would wipe the new rows. The handler below logs a delete error and passes it on, so the
        // insert does not run.
        val deleteCompletable = CompletableDoFinally(
            CompletableResumeNext(
                CompletableFromAction {
                    mPulsateBeaconDao.deleteAllBeacons() // remove all old ones
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            ) { e: Throwable ->
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_BEACON_MANAGER,
                    PulsateLogTag.PULSATE_BEACON_MANAGER,
                    "Deleting beacons failed"
                )
                Completable.error(e)
            }
        ) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_BEACON_MANAGER,
                PulsateLogTag.PULSATE_BEACON_MANAGER,
                "All beacons deleted"
            )
        }
        // An insert error is logged in the same way and then passed on to the caller.
        val insertCompletable = CompletableDoFinally(
            CompletableResumeNext(
                CompletableFromAction {
                    mPulsateBeaconDao.insertBeacons(pulsateBeaconDBOListNew)
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            ) { e: Throwable ->
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_BEACON_MANAGER,
                    PulsateLogTag.PULSATE_BEACON_MANAGER,
                    "Inserting Beacons failed"
                )
                // Passing the error on makes the returned Completable fail, so the caller sees an
                // insert failure as onError.
                Completable.error(e)
            }
        ) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_BEACON_MANAGER,
                PulsateLogTag.PULSATE_BEACON_MANAGER,
                pulsateBeaconDBOListNew.size.toString() + " Beacons inserted into database"
            )
        }
        // The outer subscribeOn and observeOn move the subscription to an IO thread and deliver
        // the final completion or error on the main thread, while each inner step still switches
        // threads itself.
        return CompletableAndThenCompletable(deleteCompletable, insertCompletable)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Decides whether a beacon has had a recent event and appends a readable trace of each step to
     * pulsateBeaconLogDBO.beaconEventDetails, which the caller owns and this method changes. The
     * first log and the first trace line are added at call time, but the lookup runs only when the
     * returned Single is subscribed.
     */
    fun isActiveBeacon(pulsateBeaconLogDBO: PulsateBeaconLogDBO, id1: String, id2: String, id3: String, event: String): Single<Boolean> {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_MANAGER,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "Checking if beacon is active"
        )
        pulsateBeaconLogDBO.beaconEventDetails += "Checking if beacon is active\n"
        // Built only to get its uid as the lookup key. The same constructor builds the rows that
        // insertActiveBeacon writes, from the same kinds of values.
        val pulsateActiveBeaconDBO = PulsateActiveBeaconDBO(
            id1, id2, id3, event
        )
        // The inner lookup's result arrives on the main thread, so the emitter and all appends to
        // beaconEventDetails happen there. The returned Single always succeeds: a stored row leads
        // to the time check, and any lookup error yields false.
        return SingleCreate(SingleOnSubscribe { emitter: SingleEmitter<Boolean> ->
            getActiveBeacon(pulsateActiveBeaconDBO.uid).subscribe(object : SingleObserver<PulsateActiveBeaconDBO> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(pulsateActiveBeaconDBOStored: PulsateActiveBeaconDBO) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Checking if beacon is active - Beacon found in Database"
                    )
                    // Sets the window in milliseconds within which a stored event still counts as
                    // active: 3,600,000 normally, or 300,000 when any of the three debug or test
                    // flags below is set.
                    var timeInNotActive = TimeUnit.HOURS.toMillis(1) // less than 1 hour -> active
                    if (PulsateDebugLogger.LOG_LOCATION_MANAGER || PulsateDebugLogger.PULSATE_TEST_MODE || PulsateDebugLogger.MULTI_LOGIN_MODE) {
                        timeInNotActive = TimeUnit.MINUTES.toMillis(5) // less than 5 minutes -> active
                    }
                    val currentTimeMillis = System.currentTimeMillis()
                    // The bound is inclusive. Example: a row stored at 10:00:00 checked at
                    // 10:59:00 gives a gap of 3,540,000 ms, which is within 3,600,000, so the
                    // beacon is active; with the 300,000 window the same gap is not. A stored time
                    // later than now gives a negative gap and also counts as active.
                    val activeBeacon = (currentTimeMillis - pulsateActiveBeaconDBOStored.time_millis <= timeInNotActive)
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Checking if beacon is active - Beacon found in Database - Checking when last event was registered."
                    )
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Checking if beacon is active - Beacon found in Database - last event was on - " + PulsateUtils.getDate(pulsateActiveBeaconDBOStored.time_millis)
                    )
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Checking if beacon is active - Beacon found in Database - current date is - " + PulsateUtils.getDate(currentTimeMillis)
                    )
                    pulsateBeaconLogDBO.beaconEventDetails += "Beacon found in list of active beacons - Checking when last event was registered.\n"
                    // trimIndent drops the blank first and last lines of the raw string along with
                    // its indent, so this appends a single line ending in a newline, such as "Last
                    // event was on - <date>\n".
                    pulsateBeaconLogDBO.beaconEventDetails += """
                        Last event was on - ${PulsateUtils.getDate(pulsateActiveBeaconDBOStored.time_millis)}
                        
                        """.trimIndent()
                    pulsateBeaconLogDBO.beaconEventDetails += """
                        Current date is - ${PulsateUtils.getDate(currentTimeMillis)}
                        
                        """.trimIndent()
                    if (activeBeacon) {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_BEACON_MANAGER,
                            PulsateLogTag.PULSATE_BEACON_EVENT,
                            "Checking if beacon is active - Beacon found in Database -  last event was less than 1 hour ago - Beacon is active."
                        )
                        pulsateBeaconLogDBO.beaconEventDetails += "Last event was less than 1 hour ago - Beacon is active.\n\n"
                    } else {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_BEACON_MANAGER,
                            PulsateLogTag.PULSATE_BEACON_EVENT,
                            "Checking if beacon is active - Beacon found in Database -  last event was more than 1 hour ago - Beacon is not active."
                        )
                        pulsateBeaconLogDBO.beaconEventDetails += "Last event was more than 1 hour ago - Beacon is not active.\n\n"
                    }
                    emitter.onSuccess(activeBeacon)
                }

                // Any error from the lookup, not only a missing row, is treated as not active.
                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Checking if beacon is active - Beacon not found in Database - Beacon is not active."
                    )
                    pulsateBeaconLogDBO.beaconEventDetails += "Beacon not found in list of active beacons - Beacon is not active.\n\n"
                    emitter.onSuccess(false)
                }
            })
        })
    }

    /**
     * A beacon is valid when a row with this uid exists in the table last filled by insertBeacons.
     * As in isActiveBeacon, the lookup waits for subscription and the Single never fails, because
     * any lookup error becomes false.
     */
    fun isValidBeacon(id1: String, id2: String, id3: String): Single<Boolean> {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_MANAGER,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "Checking if beacon is valid"
        )
        /* First check if the passed beacon is in the accepted list */
        val beaconUid = PulsateBeaconDBO(id1, id2, id3).uid
        return SingleCreate(SingleOnSubscribe { emitter: SingleEmitter<Boolean> ->
            getBeacon(beaconUid).subscribe(object : SingleObserver<PulsateBeaconDBO> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(pulsateBeaconDBO: PulsateBeaconDBO) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Beacon is valid and will be sent to server"
                    )
                    emitter.onSuccess(true)
                }

                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Beacon is not valid and will not be sent to server"
                    )
                    emitter.onSuccess(false)
                }
            })
        })
    }

    /**
     * This private wrapper and getBeacon add the same IO-then-main threading to the DAO reads, and
     * both checks above subscribe to them from inside SingleCreate.
     */
    private fun getActiveBeacon(uid: String): Single<PulsateActiveBeaconDBO> {
        return mPulsateBeaconDao.getActiveBeacon(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * Uses the same threading as getActiveBeacon, for the known-beacon table.
     */
    private fun getBeacon(uid: String): Single<PulsateBeaconDBO> {
        return mPulsateBeaconDao.getBeacon(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        // Body of the delete-all action run by the R8 lambda adapter (CallbackAdapter).
        @JvmStatic
        fun deleteAllBeaconRecords(repo: PulsateBeaconRepo) {
            // Reaches the repo's private DAO, which Kotlin allows from the class's own companion
            // object.
            repo.mPulsateBeaconDao.deleteAllBeacons()
        }

        // Body of the after-insert action run by the R8 lambda adapter (ZelleCallbackDispatcher).
        @JvmStatic
        fun logBeaconsInserted(insertedBeacons: List<*>) {
            // Logs only the list size and never reads the elements, so a list of any element type
            // is accepted.
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_BEACON_MANAGER,
                PulsateLogTag.PULSATE_BEACON_MANAGER,
                insertedBeacons.size.toString() + " Beacons inserted into database"
            )
        }
    }
}
