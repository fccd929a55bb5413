/*
 * Describes a circular geofence, turns it into a Play Services Geofence, and ranks fences by
 * distance from a location. The ranking first writes each fence's distance field, then sorts on
 * that field with DistanceComparator, so the sort depends on that earlier pass.
 */
package com.obvora.internal.data.model.location

import android.location.Location

import com.google.android.gms.location.Geofence

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

data class PulsateGeofence(
    val guid: String,
    val type: String,
    val name: String,
    val radius: Int,
    val lat: Double,
    val lng: Double,
    var distance: Double
) : PulsateFence() {

    fun toGeofence(): Geofence {
        // The request id joins guid and name with a dot and is cut to its first 90 characters.
        var geofenceId: String = "$guid.$name"
        if (geofenceId.length > 90) {
            geofenceId = geofenceId.substring(0, 90)
        }
        return Geofence.Builder()
            .setRequestId(geofenceId)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
            .setCircularRegion(lat, lng, radius.toFloat())
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .build()
    }

    companion object {
        @JvmStatic
        fun getNearestPulsateGeofenceList(location: Location?, pulsateGeofenceEntities: MutableList<PulsateGeofence>): MutableList<PulsateGeofence> {
            // No location yields a new empty list, and the input is left untouched.
            if (location == null) return ArrayList()

            for (pulsateGeofence in pulsateGeofenceEntities) {
                val fenceLocation = Location("")
                fenceLocation.latitude = pulsateGeofence.lat
                fenceLocation.longitude = pulsateGeofence.lng

                // Distance is to the circle's edge: 300 m from a fence of radius 100 gives 200,
                // and a point inside the fence gives a negative value.
                pulsateGeofence.distance = (location.distanceTo(fenceLocation) - pulsateGeofence.radius).toDouble()
            }

            val nearestGeofences: MutableList<PulsateGeofence> = ArrayList()
            // Sorts the caller's list in place, nearest edge first.
            Collections.sort(pulsateGeofenceEntities, DistanceComparator())
            for (nearestGeofence in pulsateGeofenceEntities) {
                if (nearestGeofence.distance < 10000) {
                    nearestGeofences.add(nearestGeofence)
                }
            }

            // Keeps at most the 20 nearest fences under 10000 metres; subList returns a view
            // backed by the filtered list.
            return if (nearestGeofences.size > 20) {
                nearestGeofences.subList(0, 20)
            } else {
                nearestGeofences
            }
        }
    }

    class DistanceComparator : Comparator<PulsateGeofence> {
        override fun compare(object1: PulsateGeofence, object2: PulsateGeofence): Int {
            return object1.distance.compareTo(object2.distance)
        }
    }
}
