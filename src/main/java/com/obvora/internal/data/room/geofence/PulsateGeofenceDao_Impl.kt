/*
 * Persists geofence definitions and active-geofence records, mapping cursor rows by column name.
 * Reads are lazy Singles. The lookups by guid or uid end with NoSuchElementException when nothing
 * matches. The batch insert runs inside one Room transaction.
 */
package com.obvora.internal.data.room.geofence

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO

// Room DAO implementation over pulsate_geofence and pulsate_active_geofence.
class PulsateGeofenceDao_Impl(__db: RoomDatabase) : PulsateDaoSupport(__db), PulsateGeofenceDao {

    /**
     * radius is read as an Int, while lat and lng are read as strings.
     */
    private val geofence: (Cursor) -> PulsateGeofenceDBO = { c ->
        PulsateGeofenceDBO(c.getString(c.getColumnIndexOrThrow("guid")), c.getString(c.getColumnIndexOrThrow("lat")), c.getString(c.getColumnIndexOrThrow("lng")), c.getString(c.getColumnIndexOrThrow("name")), c.getInt(c.getColumnIndexOrThrow("radius")), c.getString(c.getColumnIndexOrThrow("type")))
    }

    override fun getAllGeofences(): Single<List<PulsateGeofenceDBO>> =
        singleList("SELECT * FROM pulsate_geofence", arrayOf(), geofence)

    override fun getGeofenceWithGuid(guid: String): Single<PulsateGeofenceDBO> =
        single("SELECT * FROM pulsate_geofence WHERE guid = ?", arrayOf(guid), geofence)

    /**
     * All rows commit together or none do. INSERT OR REPLACE lets a refreshed list overwrite rows
     * that conflict on a key instead of aborting the batch.
     */
    override fun insertGeofences(geofences: List<PulsateGeofenceDBO>) {
        __db.runInTransaction {
            geofences.forEach {
                write(
                    "INSERT OR REPLACE INTO pulsate_geofence (guid, lat, lng, name, radius, type) VALUES (?, ?, ?, ?, ?, ?)",
                    arrayOf(it.guid, it.lat, it.lng, it.name, it.radius, it.type)
                )
            }
        }
    }

    /**
     * Clears only the definitions; rows in pulsate_active_geofence are left in place.
     */
    override fun deleteAllGeofences() = write("DELETE FROM pulsate_geofence", arrayOf())

    /**
     * The mapper is written inline because this is the only read of pulsate_active_geofence. An
     * unknown uid ends the Single with NoSuchElementException.
     */
    override fun getActiveGeofence(uid: String): Single<PulsateActiveGeofenceDBO> =
        single("SELECT * FROM pulsate_active_geofence WHERE uid = ?", arrayOf(uid)) { c ->
            PulsateActiveGeofenceDBO(c.getString(c.getColumnIndexOrThrow("guid")), c.getInt(c.getColumnIndexOrThrow("transition")), c.getLong(c.getColumnIndexOrThrow("time_millis")), c.getString(c.getColumnIndexOrThrow("uid")))
        }

    override fun insertActiveGeofence(activeGeofence: PulsateActiveGeofenceDBO) = write(
        "INSERT OR REPLACE INTO pulsate_active_geofence (guid, transition, time_millis, uid) VALUES (?, ?, ?, ?)",
        arrayOf(activeGeofence.guid, activeGeofence.transition, activeGeofence.time_millis, activeGeofence.uid)
    )

    /**
     * Every column is a plain String, Int or Long, so no converters are listed.
     */
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
