/*
 * Groups the location calls: permission requests made from an Activity, the switches for location
 * updates and for beacon events, their matching getters, and the geofence listener.
 */
package com.obvora.external.pulsate.manager.sub

import android.app.Activity
import android.location.Location
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener
import com.obvora.external.pulsate.listener.IPulsateValueListener

// Public API of the Pulsate Location part.
interface IPulsateLocationManager {
    fun askForLocationPermission(activity: Activity, requestCode: Int)
    fun askForBackgroundLocationPermission(activity: Activity, requestCode: Int)
    fun setLocationUpdatesEnabled(enabled: Boolean)
    fun sendLocationWithBeaconEvents(enabled: Boolean)
    /**
     * The last known Location is delivered to an optional listener rather than returned, like the
     * two flags below.
     */
    fun getLastKnownLocation(listener: IPulsateValueListener<Location>?)
    fun isLocationUpdatesEnabled(listener: IPulsateValueListener<Boolean>?)
    fun isLocationWithBeaconEvents(listener: IPulsateValueListener<Boolean>?)
    fun setGeofenceListener(listener: IPulsateGeofenceListener?)
}
