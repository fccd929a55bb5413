/*
 * Records one row per geofence event sent to the server, with where it fired and how the request
 * ended, and reads those rows back for listing and lookup. All reads share the geofenceLog mapper,
 * and the full list and the search come back newest first. The insert replaces a conflicting row
 * instead of failing, so a log object can be saved again as its status and details change.
 */
package com.obvora.internal.data.room.logs

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO

// Room DAO implementation over pulsate_geofence_logs.
class PulsateGeofenceLogsDao_Impl(__db: RoomDatabase) : PulsateDaoSupport(__db), PulsateGeofenceLogsDao {

    /**
     * geofenceEvent is an Int code, the time is a long, and the triggering point is two doubles;
     * the remaining fields are text.
     */
    private val geofenceLog: (Cursor) -> PulsateGeofenceLogDBO = { c ->
        PulsateGeofenceLogDBO(
                c.getString(c.getColumnIndexOrThrow("geofenceGuid")), c.getString(c.getColumnIndexOrThrow("geofenceName")), c.getInt(c.getColumnIndexOrThrow("geofenceEvent")),
                c.getLong(c.getColumnIndexOrThrow("geofenceEventTime")), c.getDouble(c.getColumnIndexOrThrow("geofenceTriggeringLat")), c.getDouble(c.getColumnIndexOrThrow("geofenceTriggeringLng")),
                c.getString(c.getColumnIndexOrThrow("geofenceEventStatus")), c.getString(c.getColumnIndexOrThrow("geofenceEventStatusMessage")),
                c.getString(c.getColumnIndexOrThrow("geofenceEventDetails")), c.getString(c.getColumnIndexOrThrow("logUuid"))
            )
    }

    /**
     * The ten placeholders map one-to-one onto the column list. A row that conflicts on a key is
     * replaced rather than rejected.
     */
    override fun insertPulsateGeofenceLog(log: PulsateGeofenceLogDBO) = write(
        "INSERT OR REPLACE INTO pulsate_geofence_logs (geofenceGuid, geofenceName, geofenceEvent, geofenceEventTime, " +
            "geofenceTriggeringLat, geofenceTriggeringLng, geofenceEventStatus, geofenceEventStatusMessage, " +
            "geofenceEventDetails, logUuid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        arrayOf(
            log.geofenceGuid, log.geofenceName, log.geofenceEvent, log.geofenceEventTime, log.geofenceTriggeringLat,
            log.geofenceTriggeringLng, log.geofenceEventStatus, log.geofenceEventStatusMessage, log.geofenceEventDetails, log.logUuid
        )
    )

    /**
     * Newest event first. An empty table gives an empty list.
     */
    override fun getAllPulsateGeofenceLogs(): Single<List<PulsateGeofenceLogDBO>> =
        singleList("SELECT * FROM pulsate_geofence_logs ORDER BY geofenceEventTime DESC", arrayOf(), geofenceLog)

    /**
     * An unknown logUuid ends the Single with NoSuchElementException.
     */
    override fun getPulsateGeofenceLog(logUuid: String): Single<PulsateGeofenceLogDBO> =
        single("SELECT * FROM pulsate_geofence_logs WHERE logUuid = ?", arrayOf(logUuid), geofenceLog)

    /**
     * Exact match on the status with no ORDER BY, so rows come back in whatever order SQLite
     * yields.
     */
    override fun getPulsateGeofenceLogWithStatus(status: String): Single<List<PulsateGeofenceLogDBO>> =
        singleList("SELECT * FROM pulsate_geofence_logs WHERE geofenceEventStatus = ?", arrayOf(status), geofenceLog)

    override fun deletePulsateGeofenceLogs() = write("DELETE FROM pulsate_geofence_logs", arrayOf())

    /**
     * The same pattern is tested against status, logUuid and geofenceName, so it is bound three
     * times. If the caller wraps the text in %, a search for a name fragment also returns any row
     * whose status or logUuid contains it.
     */
    override fun getPulsateGeofenceLogsWithSearch(search: String): Single<List<PulsateGeofenceLogDBO>> = singleList(
        "SELECT * FROM pulsate_geofence_logs WHERE geofenceEventStatus LIKE ? OR logUuid LIKE ? OR geofenceName LIKE ? " +
            "ORDER BY geofenceEventTime DESC",
        arrayOf(search, search, search),
        geofenceLog
    )

    /**
     * The columns are text, Int, Long and Double only, so no converters are listed.
     */
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
