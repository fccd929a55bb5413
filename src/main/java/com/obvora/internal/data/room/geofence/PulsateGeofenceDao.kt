package com.obvora.internal.data.room.geofence

import com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import lg.n_2

/**
 * Stored geofences are looked up by guid and active geofences by uid; every lookup returns an n_2
 * wrapper rather than the bare record.
 */
interface PulsateGeofenceDao {

    fun getAllGeofences(): n_2<List<PulsateGeofenceDBO>>

    fun getGeofenceWithGuid(guid: String): n_2<PulsateGeofenceDBO>

    fun insertGeofences(geofences: List<PulsateGeofenceDBO>)

    fun deleteAllGeofences()

    fun getActiveGeofence(uid: String) : n_2<PulsateActiveGeofenceDBO>

    fun insertActiveGeofence(activeGeofence: PulsateActiveGeofenceDBO)

}
