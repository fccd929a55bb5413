/*
 * Keeps the geofencing client registered with the nearest stored fences for a user who has
 * location and geofences turned on. updateGeofences runs on an IO coroutine. It checks the user
 * flags and the permission, loads all stored fences, asks for the last location, picks the nearest
 * and replaces the whole registration through one pending intent. Transition events are sent to
 * the server and to the listener, and the registration is then refreshed. Both lists are shared
 * between coroutine and caller threads; the nearest list is guarded by its own lock when it is
 * replaced.
 */
package com.obvora.internal.features.location.geofence

import android.annotation.SuppressLint
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.location.Location
import android.os.Build

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.location.geofence.jobs.PulsateSendGeofence
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.util.PulsateDeviceUtils

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await

/**
 * Registers the nearest Pulsate geofences with the fused geofencing client and reports their
 * transitions to the server and to the app's listener.
 */
class PulsateGeofenceManager(
    val mApplication: Application,
    private val mPulsateDataManager: PulsateDataManager,
    private val mPulsateUserUseCases: PulsateUserUseCases
) {
    /**
     * Every stored fence; replaced wholesale on each update.
     */
    var mAllPulsateGeofenceList: MutableList<PulsateGeofence> = mutableListOf()
    /**
     * The fences registered last; this instance is also the lock for clearing and refilling it.
     */
    var mPulsateGeofenceList: MutableList<PulsateGeofence> = mutableListOf()

    private val mGeofencingClient: GeofencingClient = LocationServices.getGeofencingClient(mApplication)
    private var mGeofenceListener: IPulsateGeofenceListener? = null
    /**
     * Set by start and by an update that passes its checks; cleared by stop, including the stop an
     * update makes when geofencing is off.
     */
    private var mIsManagerActive = false
    /**
     * Stops a second state dump from starting while one is still running its coroutine.
     */
    private var mIsLoggingState = false

    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mHandler = CoroutineExceptionHandler { _, throwable ->
        PulsateProvider.logE(e = throwable)
    }

    /**
     * Lazy and shared: adding and removing both use this one intent, and removing by pending
     * intent drops every fence registered with it.
     */
    private val mGeofencePendingIntent: PendingIntent by lazy {
        val intent = Intent(mApplication, PulsateGeofenceTransitionsReceiver::class.java)
        intent.putExtra(PulsateGeofenceTransitionsReceiver.GEOFENCE_KEY, PulsateGeofenceTransitionsReceiver.GEOFENCE_TYPE)
        // On S and later an explicit mutability flag is required; mutable lets the location
        // service fill in the event extras.
        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = flags or PendingIntent.FLAG_MUTABLE
        }
        PendingIntent.getBroadcast(mApplication, 0, intent, flags)
    }

    /**
     * Each subscription creates a new request, so every read asks the fused provider once.
     */
    val lastLocation: Single<Location>
        @SuppressLint("MissingPermission")
        get() = Single.create { emitter ->
            if (!PulsateDeviceUtils.isLocationPermissionGranted()) {
                // Without permission the Single fails at once rather than calling the provider.
                emitter.onError(SecurityException("Location permission not granted"))
                return@create
            }
            LocationServices.getFusedLocationProviderClient(mApplication).lastLocation
                .addOnSuccessListener { location ->
                    if (location != null) {
                        emitter.onSuccess(location)
                    } else {
                        // A null location, as when the device has none cached, becomes an error
                        // rather than an empty success.
                        emitter.onError(IllegalStateException("No last location"))
                    }
                }
                .addOnFailureListener { emitter.onError(it) }
        }

    private fun log(message: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
            PulsateLogTag.PULSATE_GEOFENCE_MANAGER, message
        )
    }

    private fun logState(message: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
            PulsateLogTag.PULSATE_GEOFENCE_MANAGER_STATE, message
        )
    }

    /**
     * Unparseable coordinates become 0.0; the last argument is always 0.0 here.
     */
    private fun toPulsateGeofence(dbo: PulsateGeofenceDBO): PulsateGeofence =
        PulsateGeofence(
            dbo.guid,
            dbo.type,
            dbo.name,
            dbo.radius,
            dbo.lat.toDoubleOrNull() ?: 0.0,
            dbo.lng.toDoubleOrNull() ?: 0.0,
            0.0
        )

    fun setGeofenceListener(listener: IPulsateGeofenceListener?) {
        mGeofenceListener = listener
    }

    fun start() {
        log("start()")
        // A second start is ignored, so repeated calls do not trigger repeated updates.
        if (mIsManagerActive) {
            log("start() - trying to start but is already active.")
            return
        }
        mIsManagerActive = true
        updateGeofences()
    }

    fun stop() {
        log("stop()")
        mIsManagerActive = false
        // Unregisters before clearing, so the client and both lists are empty afterwards.
        removeAllGeofences()
        synchronized(mPulsateGeofenceList) {
            mPulsateGeofenceList.clear()
        }
        mAllPulsateGeofenceList.clear()
    }

    /**
     * Reloads the stored geofences and registers the 20 nearest to the last known location.
     */
    fun updateGeofences() {
        log("updateGeofences()")
        // Failures inside are logged by the try block; the exception handler catches anything that
        // escapes it.
        mScope.launch(mHandler) {
            try {
                val user = mPulsateUserUseCases.getUserData()
                if (!user.isLocationEnabled || !user.isGeofenceEnabled ||
                    !PulsateDeviceUtils.isLocationPermissionGranted()
                ) {
                    log("updateGeofences() - location or geofences disabled")
                    // Turning either flag off, or losing permission, unregisters everything rather
                    // than just skipping this update.
                    stop()
                    return@launch
                }
                mIsManagerActive = true

                val stored = mPulsateDataManager.getGeofenceList()
                    .subscribeOn(Schedulers.io()).await()
                mAllPulsateGeofenceList = stored.map { toPulsateGeofence(it) }.toMutableList()

                // A missing location or a permission error becomes null, and the list is handed on
                // with a null location rather than ending the update.
                val location = try {
                    lastLocation.await()
                } catch (e: Exception) {
                    log("updateGeofences() - no last location: ${e.message}")
                    null
                }
                // Passed a copy, so whatever the selection does to its list leaves
                // mAllPulsateGeofenceList as it was.
                val nearest = PulsateGeofence.getNearestPulsateGeofenceList(
                    location,
                    mAllPulsateGeofenceList.toMutableList()
                )
                registerGeofences(nearest.toMutableList())
            } catch (e: Exception) {
                PulsateProvider.logE(e = e)
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun registerGeofences(geofences: MutableList<PulsateGeofence>) {
        log("registerGeofences() - ${geofences.size} geofences")
        // The previous registration is always removed first, so the new list replaces it rather
        // than adding to it.
        removeAllGeofences()
        synchronized(mPulsateGeofenceList) {
            mPulsateGeofenceList.clear()
            mPulsateGeofenceList.addAll(geofences)
        }
        // With no fences the client is left empty and no request is made, as a geofencing request
        // must contain at least one fence.
        if (geofences.isEmpty()) {
            return
        }
        // The enter trigger makes the service report fences the device is already inside at
        // registration.
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .addGeofences(geofences.map { it.toGeofence() })
            .build()
        try {
            // The result arrives asynchronously; success and failure are only logged.
            mGeofencingClient.addGeofences(request, mGeofencePendingIntent)
                .addOnSuccessListener { log("registerGeofences() - success") }
                .addOnFailureListener { log("registerGeofences() - failure: ${it.message}") }
        } catch (e: SecurityException) {
            // Thrown when location permission is missing at call time.
            PulsateProvider.logE(e = e)
        }
    }

    private fun removeAllGeofences() {
        try {
            mGeofencingClient.removeGeofences(mGeofencePendingIntent)
        } catch (e: Exception) {
            log("removeAllGeofences() - Exception ${e.message}")
        }
    }

    fun handleGeofencingEvent(event: GeofencingEvent) {
        val transition = event.geofenceTransition
        val triggering = event.triggeringLocation
        log("handleGeofencingEvent() - transition $transition")
        // Dwell and any other transition are ignored, with no report and no refresh.
        if (transition != Geofence.GEOFENCE_TRANSITION_ENTER && transition != Geofence.GEOFENCE_TRANSITION_EXIT) {
            return
        }
        event.triggeringGeofences?.forEach { geofence ->
            val parts = geofence.requestId.split(".", limit = 2)
            // The request id is split at its first dot: "g1.Home.Park" gives guid "g1" and name
            // "Home.Park", while an id without a dot gives an empty name.
            val guid = parts[0]
            val name = if (parts.size > 1) parts[1] else ""
            try {
                // Sent directly with the current time and the triggering coordinates, using 0.0
                // for each when the event has no location.
                PulsateSendGeofence(
                    mApplication,
                    "",
                    guid,
                    name,
                    transition,
                    System.currentTimeMillis(),
                    triggering?.latitude ?: 0.0,
                    triggering?.longitude ?: 0.0,
                    PulsateConstants.SendDataMethod.DIRECT
                ).tryAgain()
            } catch (e: IllegalArgumentException) {
                PulsateProvider.logE(e = e)
            } catch (e: IllegalStateException) {
                PulsateProvider.logE(e = e)
            }
            // The listener is told even when sending throws one of the two caught exceptions.
            mGeofenceListener?.onGeofenceTransition(guid, transition)
        }
        // Moving through a fence changes which fences are nearest.
        updateGeofences()
    }

    fun insertActiveGeofence(id: String?, transitionType: Int) {
        // A null id throws a NullPointerException here.
        mPulsateDataManager.insertActiveGeofence(id!!, transitionType)
    }

    fun logCurrentState() {
        if (mIsLoggingState) {
            return
        }
        // Reset only at the end of the coroutine below, so the synchronous part and the database
        // part print as one block.
        mIsLoggingState = true

        logState("\n\n\n\n\n\n---------------------------------------------------------------------------------\n")
        logState("Manager is active " + if (mIsManagerActive) "TRUE" else "FALSE")
        logState("mAllPulsateGeofenceList.size() - " + mAllPulsateGeofenceList.size)
        logState("mPulsateGeofenceList.size() - " + mPulsateGeofenceList.size)
        // Iterates a copy of the registered list.
        mPulsateGeofenceList.toList().forEach {
            logState("mPulsateGeofenceList - $it")
        }

        mScope.launch(mHandler) {
            try {
                val user = mPulsateUserUseCases.getUserData()
                if (user.isLocationEnabled && user.isGeofenceEnabled) {
                    logState("getPulsateCurrentUserData() - Location enabled and Geofences enabled")
                    // Unlike updateGeofences, this awaits without moving the query to the IO
                    // scheduler.
                    val geofences = mPulsateDataManager.getGeofenceList().await()
                    if (geofences.isEmpty()) {
                        logState("getGeofenceList() - No geofences found in Database - ERROR")
                    } else {
                        logState("getGeofenceList() - Found ${geofences.size} geofences in Database.")
                    }
                    geofences.forEach { logState("getGeofenceList() - $it") }
                } else {
                    logState(
                        "getPulsateCurrentUserData() - Location Enabled " + user.isLocationEnabled +
                                " Geofences Enabled " + user.isGeofenceEnabled + " - ERROR"
                    )
                }
            } catch (e: Exception) {
                PulsateProvider.logE(e = e)
            }
            logState("\n---------------------------------------------------------------------------------\n")
            // Reached on both success and failure, since the try catches any Exception.
            mIsLoggingState = false
        }
    }

    companion object {
        // Entry point of the R8 lambda adapter (CallbackAdapter) for a reported location.
        @JvmStatic
        fun emitLastFusedLocation(manager: PulsateGeofenceManager, event: geofence.GeofenceEvent) {
            manager.log("Last fused location: ${event.location}")
        }
    }
}
