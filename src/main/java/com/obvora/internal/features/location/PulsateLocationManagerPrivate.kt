/*
 * Coordinates the beacon and geofence managers behind one entry point. start, update and restart
 * decide when the two managers run, and the remaining methods pass calls straight through to them.
 * start polls on an RxJava interval. On each tick it launches an IO coroutine that checks location
 * permission and the user's location flag, then starts both managers. Once both start calls
 * return, the tick's subscription is removed so polling ends. New geofences and beacons are first
 * written through the data manager, and the managers are told to reload only after that write
 * completes.
 */
package com.obvora.internal.features.location

import android.location.Location

import com.google.android.gms.location.GeofencingEvent
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.location.beacon.PulsateBeaconManager
import com.obvora.internal.features.location.geofence.PulsateGeofenceManager
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.util.PulsateDeviceUtils

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.altbeacon.beacon.Beacon

import java.util.concurrent.TimeUnit

class PulsateLocationManagerPrivate(
    val pulsateBeaconManager: PulsateBeaconManager,
    val pulsateGeofenceManager: PulsateGeofenceManager,
    private val mPulsateDataManager: PulsateDataManager,
    private val mPulsateUserUseCases: PulsateUserUseCases
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later ticks and update
     * calls can still run. mHandler logs any exception that escapes a launch's own try/catch, such
     * as one thrown by the permission check.
     */
    private val mScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val mHandler = CoroutineExceptionHandler { _, exception ->
        PulsateProvider.logE(e = exception)
    }

    /**
     * Holds the current polling subscription. start clears it first, so repeated start or update
     * calls leave only one interval running.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * These getters hand out the managers' own list objects, so changes made through them are seen
     * by the managers.
     */
    val allGeofences: MutableList<PulsateGeofence>
        get() = pulsateGeofenceManager.mAllPulsateGeofenceList
    val activeGeofences: MutableList<PulsateGeofence>
        get() = pulsateGeofenceManager.mPulsateGeofenceList

    val allBeacons: MutableList<PulsateBeacon>
        get() = pulsateBeaconManager.mAllPulsateBeacons

    // Retries every 60 seconds until the managers have been started, then stops polling.
    fun start(immediate: Boolean = false) {
        // clear disposes any interval left from an earlier start call before a new one is created.
        mCompositeDisposable.clear()

        // The first tick comes after 1 second when immediate is true, otherwise after 60 seconds,
        // and then one tick follows every 60 seconds. For example, start(true) ticks at 1 s, 61 s,
        // 121 s and so on until a tick starts both managers.
        Observable.interval(if (immediate) 1 else 60, 60, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<Long> {
                // Kept so this observer can remove its own subscription from mCompositeDisposable
                // once the managers have started.
                private var mSubscription: Disposable? = null

                override fun onSubscribe(d: Disposable) {
                    mSubscription = d
                    mCompositeDisposable.add(d)
                }

                override fun onNext(t: Long) {
                    mScope.launch(mHandler) {
                        // Without permission the tick just returns while the interval keeps
                        // running, so the check is repeated on the next tick.
                        if (!PulsateDeviceUtils.isLocationPermissionGranted()) {
                            PulsateDebugLogger.showLog(
                                PulsateDebugLogger.LOG_BEACON_MANAGER,
                                PulsateLogTag.PULSATE_BEACON_MANAGER,
                                "Trying to start PulsateLocationManager but !isLocationPermissionGranted()."
                            )
                            return@launch
                        }

                        try {
                            val user = mPulsateUserUseCases.getUserData()
                            // If location is turned off for the user, the tick also returns and
                            // leaves the interval running.
                            if (!user.isLocationEnabled) {
                                PulsateDebugLogger.showLog(
                                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                    PulsateLogTag.PULSATE_BEACON_MANAGER,
                                    "Start PulsateLocationManager Failed - Location Manager disabled. " +
                                            "Use setLocationUpdatesEnabled(true) to turn on Location Scanning."
                                )
                                return@launch
                            }

                            PulsateDebugLogger.showLog(
                                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                PulsateLogTag.PULSATE_BEACON_MANAGER,
                                "Start PulsateLocationManager."
                            )

                            pulsateBeaconManager.start()
                            pulsateGeofenceManager.start()

                            // CompositeDisposable.remove also disposes the subscription, which
                            // ends polling. This line is reached only when both start calls return
                            // without throwing; an exception leaves polling in place for the next
                            // tick.
                            mSubscription?.let { mCompositeDisposable.remove(it) }
                        } catch (e: Exception) {
                            PulsateProvider.logE(e = e)
                        }
                    }
                }

                // After an error the interval sends no more ticks, so polling stays stopped until
                // start is called again.
                override fun onError(e: Throwable) {
                    PulsateProvider.logE(e = e)
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Applies the user's current location setting. If it is enabled, start() runs with the 60
     * second first delay; if it is disabled, both managers are stopped. Without location
     * permission it does neither and leaves whatever is running as it is.
     */
    fun update() {
        mScope.launch(mHandler) {
            try {
                // The user is read before the permission check, so a failing getUserData is logged
                // even when permission is missing.
                val user = mPulsateUserUseCases.getUserData()

                if (!PulsateDeviceUtils.isLocationPermissionGranted()) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_MANAGER,
                        "Trying to start PulsateLocationManager but !isLocationPermissionGranted()."
                    )
                    return@launch
                }

                if (user.isLocationEnabled) {
                    start()
                } else {
                    stop()
                }
            } catch (e: Exception) {
                PulsateProvider.logE(e = e)
            }
        }
    }

    /**
     * Stops both managers and begins polling again with the 1 second first delay. They are started
     * again on the next tick if permission and the user flag allow.
     */
    fun restart() {
        stop()
        start(true)
    }

    fun getLastLocation() = pulsateGeofenceManager.lastLocation

    fun handleGeofencingEvent(event: GeofencingEvent) {
        pulsateGeofenceManager.handleGeofencingEvent(event)
    }

    fun insertActiveGeofence(id: String?, transitionType: Int) {
        pulsateGeofenceManager.insertActiveGeofence(id, transitionType)
    }

    fun setGeofenceListener(listener: IPulsateGeofenceListener?) {
        pulsateGeofenceManager.setGeofenceListener(listener)
    }

    fun logBeaconManagerState() {
        pulsateBeaconManager.logCurrentState()
    }

    fun logGeofenceManagerState() {
        pulsateGeofenceManager.logCurrentState()
    }

    /**
     * Does nothing when canTrackGeofences is false, and a null list is written as an empty list.
     * The geofence manager reloads only after the insert completes, and a failed insert is only
     * logged.
     */
    fun updateGeofences(newGeofences: MutableList<PulsateGeofence>?, canTrackGeofences: Boolean) {
        if (canTrackGeofences) {
            val result = mPulsateDataManager.insertGeofences(
                newGeofences ?: mutableListOf()
            )

            result.subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                    pulsateGeofenceManager.updateGeofences()
                }

                override fun onError(e: Throwable) {
                    PulsateProvider.logE(e = e)
                }
            })
        }
    }

    /**
     * Follows the same flow as updateGeofences for beacons. Nothing happens when canTrackBeacons
     * is false, null becomes an empty list, and onNewBeaconsReceived runs only after a successful
     * insert.
     */
    fun updateBeacons(newBeacons: MutableList<PulsateBeacon>?, canTrackBeacons: Boolean) {
        if (canTrackBeacons) {
            val result = mPulsateDataManager.insertBeacons(newBeacons ?: mutableListOf())
            result.subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onComplete() {
                    pulsateBeaconManager.onNewBeaconsReceived()
                }

                override fun onError(e: Throwable) {
                    PulsateProvider.logE(e = e)
                }
            })
        }
    }

    fun insertActiveBeacon(beacon: Beacon?, event: String?) {
        pulsateBeaconManager.insertActiveBeacon(beacon, event)
    }

    /**
     * Called by update when the user has location turned off, and by restart before polling begins
     * again.
     */
    private fun stop() {
        pulsateBeaconManager.stop()
        pulsateGeofenceManager.stop()
    }
}
