package com.obvora.internal.data.room.beacon

import com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO
import lg.n_2

interface PulsateBeaconDao {
    fun getAllBeacons(): n_2<List<PulsateBeaconDBO>>

    fun getAllActiveBeacons(): n_2<List<PulsateActiveBeaconDBO>>

    fun getBeacon(uid: String): n_2<PulsateBeaconDBO>

    fun getActiveBeacon(uid: String): n_2<PulsateActiveBeaconDBO>

    /**
     * The repo calls this before insertBeacons, so each update replaces the stored list instead of
     * merging into it.
     */
    fun deleteAllBeacons()

    fun insertBeacons(beacons: List<PulsateBeaconDBO>)

    fun insertActiveBeacon(activeBeacon: PulsateActiveBeaconDBO)
}
