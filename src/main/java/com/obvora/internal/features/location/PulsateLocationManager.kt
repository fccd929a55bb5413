/*
 * Public location entry point that hands permission requests, the geofence listener and state
 * logging to a private location manager and a permission manager, and reacts to session lifecycle
 * events. When a session starts successfully with data, it stores the tracking flag as a user
 * field, refreshes the private manager, then replaces geofences and beacons while holding the
 * private manager's lock. Setters persist flags through the user use cases inside coroutines on
 * mScope with mHandler. Getters answer asynchronously through optional listeners, so a null
 * listener means the result is dropped.
 */
package com.obvora.internal.features.location

import android.app.Activity
import android.location.Location
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateLocationManager
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.location.permission.PulsateLocationPermissionManagerPrivate
import com.obvora.internal.features.user.use_case.PulsateUserField
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.launch

/**
 * Public members forward to the constructor collaborators; the lifecycle callbacks come from
 * PulsateLifecycleListener, and only session events cause work here.
 */
class PulsateLocationManager constructor (

    private val pulsateLocationManagerPrivate: PulsateLocationManagerPrivate,

    private val pulsateLocationPermissionManagerPrivate: PulsateLocationPermissionManagerPrivate,

    public val pulsateDataManager: PulsateDataManager,

    private val pulsateUserUseCases: PulsateUserUseCases

) : PulsateLifecycleListener(), IPulsateLocationManager {

    init {
        log("PulsateLocationManager - init")
    }

    /**
     * Only delegates; this class keeps no tracking state of its own.
     */
    fun start() {
        log("PulsateLocationManager - start()")
        pulsateLocationManagerPrivate.start()
    }

    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        handleSessionEvent(event)
    }

    private fun handleSessionEvent(event: PulsateSessionEvent) {
        log("PulsateLocationManager - handleSessionEvent()")
        when (event) {
            is PulsateSessionEvent.OnPulsateSessionStart -> {
                // Failed starts, and starts without data, are ignored, so the previous geofences
                // and beacons stay in place. The null check is also what lets the data be passed
                // as non-null.
                if (event.success && (event.pulsateStartAndGetData != null)) {
                    handleStartPulsateSessionEvent(event.pulsateStartAndGetData)
                }
            }
            is PulsateSessionEvent.OnPulsateSessionEnd -> {
            }
            is PulsateSessionEvent.OnPulsateSessionBlock -> {
                // A blocked session only refreshes the private manager; no stored flag is changed.
                pulsateLocationManagerPrivate.update()
            }
            is PulsateSessionEvent.OnPulsateLogout -> {
            }
            else -> {

            }
        }
    }

    private fun handleStartPulsateSessionEvent(data: PulsateStartAndGetData) {
        log("PulsateLocationManager - handleStartPulsateSessionEvent()")
        log("PulsateLocationManager - handleStartPulsateSessionEvent() - response.locationTrackingEnabled = ${data.locationTrackingEnabled}")
        // Writing the flag, refreshing and replacing the regions run one after another inside this
        // single coroutine, so update() is called only after the flag write has returned.
        mScope.launch(mHandler) {
            pulsateUserUseCases.updateUserData.invoke(PulsateUserField.UPDATE_LOCATION_UPDATES, if (data.locationTrackingEnabled) "true" else "false")
            pulsateLocationManagerPrivate.update()
            // Handle Geofences and Beacons
            synchronized(pulsateLocationManagerPrivate) {
                // With withLocationData false, the current geofences are left unchanged instead of
                // being cleared.
                if (!data.withLocationData) {
                    log("PulsateLocationManager - handleStartPulsateSessionEvent() - With Location Data is false - Don't update geofences")
                }  else {
                    log("PulsateLocationManager - handleStartPulsateSessionEvent() - New Geofences and Polygons received - ${data.geofences}")
                    pulsateLocationManagerPrivate.updateGeofences(data.geofences, true)
                }
                // Beacons are replaced whether or not withLocationData is set.
                log("PulsateLocationManager - handleStartPulsateSessionEvent() - New Beacons received - ${data.beacons}")
                pulsateLocationManagerPrivate.updateBeacons(data.beacons, true)
            }
            // End - Handle Geofences and Beacons
        }
    }

    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {
    }

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {
    }

    override fun onPulsateAppEvent(event: PulsateAppEvent) {
    }

    override fun askForLocationPermission(activity: Activity, requestCode: Int) {
        log("PulsateLocationManager - askForLocationPermission(activity = $activity, requestCode = $requestCode)")
        pulsateLocationPermissionManagerPrivate.askForLocationPermission(activity, requestCode)
    }

    override fun askForBackgroundLocationPermission(activity: Activity, requestCode: Int) {
        log("PulsateLocationManager - askForBackgroundLocationPermission(activity = $activity, requestCode = $requestCode)")
        pulsateLocationPermissionManagerPrivate.askForBackgroundLocationPermission(activity, requestCode)
    }

    override fun setLocationUpdatesEnabled(enabled: Boolean) {
        log("PulsateLocationManager - setLocationUpdatesEnabled(enabled = $enabled)")
        // The flag is stored locally first, then sent through the data manager, and then the
        // private manager is refreshed.
        mScope.launch(mHandler) {
            pulsateUserUseCases.updateUserData.invoke(PulsateUserField.UPDATE_LOCATION_UPDATES, if (enabled) "true" else "false")
            // The subscription is fire-and-forget. Its Disposable is not kept, only errors are
            // logged, and update() below runs as soon as subscribe returns, without waiting for
            // onComplete.
            pulsateDataManager.setLocationSettings(enabled).subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    PulsateProvider.logE(e = e)
                }

                override fun onComplete() {
                }

                override fun onNext(t: Any) {
                }
            })
            pulsateLocationManagerPrivate.update()
        }
    }

    /**
     * Only the stored user field changes. Unlike setLocationUpdatesEnabled, nothing is sent
     * through the data manager and the private manager is not refreshed.
     */
    override fun sendLocationWithBeaconEvents(enabled: Boolean) {
        log("PulsateLocationManager -  sendLocationWithBeaconEvents(enabled = $enabled)")
        mScope.launch(mHandler) {
            pulsateUserUseCases.updateUserData.invoke(PulsateUserField.UPDATE_LOCATION_WITH_BEACONS, if (enabled) "true" else "false")
        }
    }

    override fun getLastKnownLocation(listener: IPulsateValueListener<Location>?) {
        log("PulsateLocationManager -  getLastKnownLocation(listener = $listener)")
        // The location is fetched on the io scheduler and delivered on the Android main thread, so
        // the listener callbacks run on the main thread.
        pulsateLocationManagerPrivate.getLastLocation()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Location> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(lastLocation: Location) {

                    // A location whose provider is the literal string "null" counts as missing and
                    // is reported as an error. For example, a location with provider "gps" goes to
                    // onSuccess.
                    if (lastLocation.provider != "null") {
                        listener?.onSuccess(lastLocation)
                    } else {
                        listener?.onError(Throwable("Last known Location is null"))
                    }

                }

                // Fetch errors are logged and also passed on to the listener.
                override fun onError(e: Throwable) {
                    PulsateProvider.logE(e = e)
                    listener?.onError(e)
                }
            })
    }

    /**
     * The answer comes from stored user data, not from the private manager's current state. Any
     * Exception thrown while reading it goes to the listener's onError.
     */
    override fun isLocationUpdatesEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateLocationManager - isLocationUpdatesEnabled(listener = $listener)")
        mScope.launch(mHandler) {
            try {
                val response = pulsateUserUseCases.getUserData.invoke()
                listener?.onSuccess(response.isLocationEnabled)
            } catch (e: Exception) {
                listener?.onError(e)
            }
        }
    }

    /**
     * Reads the same stored user data as isLocationUpdatesEnabled but reports the
     * sendLocationWithBeacons field.
     */
    override fun isLocationWithBeaconEvents(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateLocationManager -  isLocationWithBeaconEvents(listener = $listener)")
        mScope.launch(mHandler) {
            try {
                val response = pulsateUserUseCases.getUserData.invoke()
                listener?.onSuccess(response.sendLocationWithBeacons)
            } catch (e: Exception) {
                listener?.onError(e)
            }
        }
    }

    /**
     * Passing null goes straight to the private manager unchanged.
     */
    override fun setGeofenceListener(listener: IPulsateGeofenceListener?) {
        log("PulsateLocationManager -  setGeofenceListener(listener = $listener)")
        pulsateLocationManagerPrivate.setGeofenceListener(listener)
    }

    /**
     * Logs beacon state first, then geofence state.
     */
    fun logCurrentState() {
        log("PulsateLocationManager - logCurrentState()")
        pulsateLocationManagerPrivate.logBeaconManagerState()
        pulsateLocationManagerPrivate.logGeofenceManagerState()
    }

    /**
     * Messages appear only when PulsateDebugLogger.LOG_LOCATION_MANAGER enables them.
     */
    private fun log(message: String) {
        PulsateDebugLogger.showLog(
            show = PulsateDebugLogger.LOG_LOCATION_MANAGER,
            logTag = PulsateLogTag.PULSATE_LOCATION_MANAGER,
            message = message
        )
    }

}
