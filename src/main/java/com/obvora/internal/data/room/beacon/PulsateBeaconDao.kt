/*
 * Declares the storage calls for known beacons and active beacon records: full reads and single
 * lookups by uid return a Single, while the delete and inserts are plain calls with no result.
 */
package com.obvora.internal.data.room.beacon

import com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO
import io.reactivex.rxjava3.core.Single

interface PulsateBeaconDao {
    fun getAllBeacons(): Single<List<PulsateBeaconDBO>>

    fun getAllActiveBeacons(): Single<List<PulsateActiveBeaconDBO>>

    fun getBeacon(uid: String): Single<PulsateBeaconDBO>

    fun getActiveBeacon(uid: String): Single<PulsateActiveBeaconDBO>

    fun deleteAllBeacons()

    fun insertBeacons(beacons: List<PulsateBeaconDBO>)

    fun insertActiveBeacon(activeBeacon: PulsateActiveBeaconDBO)
}
