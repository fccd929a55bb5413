/*
 * Stores polygon geofence data as one JSON string per row with a uid, and reads back a single row.
 * Writes run immediately. The read is a lazy Single, built anew each time the property is
 * accessed.
 */
package com.obvora.internal.data.room.polygon

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.polygon.models.PulsatePolygonGeofenceDBO

// Room DAO implementation over pulsate_polygon_geofence.
class PulsatePolygonDao_Impl(__db: RoomDatabase) : PulsateDaoSupport(__db), PulsatePolygonDao {

    /**
     * A row that conflicts on a key is replaced rather than rejected.
     */
    override fun insertPolygonGeofences(polygonGeofenceDBO: PulsatePolygonGeofenceDBO) = write(
        "INSERT OR REPLACE INTO pulsate_polygon_geofence (polygonJSON, uid) VALUES (?, ?)",
        arrayOf(polygonGeofenceDBO.polygonJSON, polygonGeofenceDBO.uid)
    )

    override fun deleteAllPolygonGeofences() = write("DELETE FROM pulsate_polygon_geofence", arrayOf())

    /**
     * LIMIT 1 with no ORDER BY returns whichever row SQLite yields first. An empty table ends the
     * Single with NoSuchElementException. uid is read as a non-null long.
     */
    override val allPolygonGeofences: Single<PulsatePolygonGeofenceDBO>
        get() = single("SELECT * FROM pulsate_polygon_geofence LIMIT 1", arrayOf()) { c ->
            PulsatePolygonGeofenceDBO(c.getString(c.getColumnIndexOrThrow("polygonJSON")), c.getLong(c.getColumnIndexOrThrow("uid")))
        }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
