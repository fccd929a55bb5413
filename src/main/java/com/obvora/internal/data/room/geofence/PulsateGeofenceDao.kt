package com.obvora.internal.data.room.geofence

import com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import io.reactivex.rxjava3.core.Single

/**
 * Stored geofences are looked up by guid and active geofences by uid; every lookup returns an Single
 * wrapper rather than the bare record.
 */
interface PulsateGeofenceDao {

    fun getAllGeofences(): Single<List<PulsateGeofenceDBO>>

    fun getGeofenceWithGuid(guid: String): Single<PulsateGeofenceDBO>

    fun insertGeofences(geofences: List<PulsateGeofenceDBO>)

    fun deleteAllGeofences()

    fun getActiveGeofence(uid: String) : Single<PulsateActiveGeofenceDBO>

    fun insertActiveGeofence(activeGeofence: PulsateActiveGeofenceDBO)

}
