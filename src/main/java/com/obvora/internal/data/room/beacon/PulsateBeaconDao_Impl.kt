/*
 * Stores the beacons the SDK knows and records which beacon events are active. Rows are read
 * through shared mapper lambdas and written through the base class's write helper. Reads are
 * returned as Singles that query only when subscribed, and lookups by uid end with
 * NoSuchElementException when no row matches. insertBeacons wraps its per-row writes in one
 * transaction.
 */
package com.obvora.internal.data.room.beacon

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO

// Room DAO implementation over pulsate_beacon and pulsate_active_beacon.
class PulsateBeaconDao_Impl(__db: RoomDatabase) : PulsateDaoSupport(__db), PulsateBeaconDao {

    /**
     * Shared by every pulsate_beacon read. getColumnIndexOrThrow throws IllegalArgumentException
     * if a named column is absent from the result.
     */
    private val beacon: (Cursor) -> PulsateBeaconDBO = { c ->
        PulsateBeaconDBO(c.getString(c.getColumnIndexOrThrow("uuid")), c.getString(c.getColumnIndexOrThrow("major")), c.getString(c.getColumnIndexOrThrow("minor")), c.getString(c.getColumnIndexOrThrow("uid")))
    }
    /**
     * time_millis is read as a long; the other five columns are read as text.
     */
    private val activeBeacon: (Cursor) -> PulsateActiveBeaconDBO = { c ->
        PulsateActiveBeaconDBO(c.getString(c.getColumnIndexOrThrow("id1")), c.getString(c.getColumnIndexOrThrow("id2")), c.getString(c.getColumnIndexOrThrow("id3")), c.getString(c.getColumnIndexOrThrow("event")), c.getString(c.getColumnIndexOrThrow("uid")), c.getLong(c.getColumnIndexOrThrow("time_millis")))
    }

    override fun getAllBeacons(): Single<List<PulsateBeaconDBO>> =
        singleList("SELECT * FROM pulsate_beacon", arrayOf(), beacon)

    override fun getAllActiveBeacons(): Single<List<PulsateActiveBeaconDBO>> =
        singleList("SELECT * FROM pulsate_active_beacon", arrayOf(), activeBeacon)

    override fun getBeacon(uid: String): Single<PulsateBeaconDBO> =
        single("SELECT * FROM pulsate_beacon WHERE uid = ?", arrayOf(uid), beacon)

    override fun getActiveBeacon(uid: String): Single<PulsateActiveBeaconDBO> =
        single("SELECT * FROM pulsate_active_beacon WHERE uid = ?", arrayOf(uid), activeBeacon)

    override fun deleteAllBeacons() = write("DELETE FROM pulsate_beacon", arrayOf())

    /**
     * runInTransaction makes the batch all-or-nothing: if one row throws, the rows written before
     * it are rolled back too. An empty list commits an empty transaction.
     */
    override fun insertBeacons(beacons: List<PulsateBeaconDBO>) {
        __db.runInTransaction {
            beacons.forEach {
                write(
                    "INSERT OR REPLACE INTO pulsate_beacon (uuid, major, minor, uid) VALUES (?, ?, ?, ?)",
                    arrayOf(it.uuid, it.major, it.minor, it.uid)
                )
            }
        }
    }

    /**
     * INSERT OR REPLACE overwrites a row that conflicts on a key instead of failing, so repeating
     * an event leaves one row with the newest values.
     */
    override fun insertActiveBeacon(activeBeacon: PulsateActiveBeaconDBO) = write(
        "INSERT OR REPLACE INTO pulsate_active_beacon (id1, id2, id3, event, uid, time_millis) VALUES (?, ?, ?, ?, ?, ?)",
        arrayOf(activeBeacon.id1, activeBeacon.id2, activeBeacon.id3, activeBeacon.event, activeBeacon.uid, activeBeacon.time_millis)
    )

    /**
     * No type converters are needed, because every column maps straight to a String or Long.
     */
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
