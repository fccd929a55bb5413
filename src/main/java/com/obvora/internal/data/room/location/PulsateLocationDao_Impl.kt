/*
 * Keeps the last known location keyed by uid, plus a table of location history. Null arguments to
 * the inserts are ignored. Reads are lazy Singles, and getLastLocation fails with
 * NoSuchElementException for an unknown uid.
 */
package com.obvora.internal.data.room.location

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO

// Room DAO implementation over pulsate_last_location and pulsate_location_history.
class PulsateLocationDao_Impl(__db: RoomDatabase) : PulsateDaoSupport(__db), PulsateLocationDao {

    /**
     * A null record is skipped. Otherwise a row that conflicts on a key is overwritten rather than
     * raising a constraint error.
     */
    override fun insertLastLocation(pulsateLastLocationDBO: PulsateLastLocationDBO?) {
        pulsateLastLocationDBO ?: return
        write(
            "INSERT OR REPLACE INTO pulsate_last_location (latitude, longitude, uid) VALUES (?, ?, ?)",
            arrayOf(pulsateLastLocationDBO.latitude, pulsateLastLocationDBO.longitude, pulsateLastLocationDBO.uid)
        )
    }

    override fun getLastLocation(uid: String): Single<PulsateLastLocationDBO> =
        single("SELECT * FROM pulsate_last_location WHERE uid = ?", arrayOf(uid)) { c ->
            PulsateLastLocationDBO(c.getDouble(c.getColumnIndexOrThrow("latitude")), c.getDouble(c.getColumnIndexOrThrow("longitude")), c.getString(c.getColumnIndexOrThrow("uid")))
        }

    /**
     * As with the last location, a null record returns early and a conflicting row is replaced
     * instead of failing the write.
     */
    override fun insertLocationHistory(pulsateLocationHistoryDBO: PulsateLocationHistoryDBO?) {
        pulsateLocationHistoryDBO ?: return
        write(
            "INSERT OR REPLACE INTO pulsate_location_history (latitude, longitude, accuracy, timeMillis, logDate, uid) VALUES (?, ?, ?, ?, ?, ?)",
            arrayOf(
                pulsateLocationHistoryDBO.latitude, pulsateLocationHistoryDBO.longitude, pulsateLocationHistoryDBO.accuracy,
                pulsateLocationHistoryDBO.timeMillis, pulsateLocationHistoryDBO.logDate, pulsateLocationHistoryDBO.uid
            )
        )
    }

    /**
     * uid is the only column read as nullable: a NULL uid becomes null instead of 0. accuracy is
     * read as a float. An empty table gives an empty list, not an error.
     */
    override fun getAllLocationHistory(): Single<List<PulsateLocationHistoryDBO>> =
        singleList("SELECT * FROM pulsate_location_history", arrayOf()) { c ->
            PulsateLocationHistoryDBO(c.getDouble(c.getColumnIndexOrThrow("latitude")), c.getDouble(c.getColumnIndexOrThrow("longitude")), c.getFloat(c.getColumnIndexOrThrow("accuracy")), c.getLong(c.getColumnIndexOrThrow("timeMillis")), c.getString(c.getColumnIndexOrThrow("logDate")), c.getColumnIndexOrThrow("uid").let { if (c.isNull(it)) null else c.getLong(it) })
        }

    /**
     * suspend adds no thread switch here. write asserts it is off the main thread, so calling this
     * from a coroutine on the main dispatcher throws unless the database allows main-thread
     * queries.
     */
    override suspend fun deleteLocationHistory() = write("DELETE FROM pulsate_location_history", arrayOf())

    /**
     * The columns are doubles, a float, a long and text, so no converters are listed.
     */
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
