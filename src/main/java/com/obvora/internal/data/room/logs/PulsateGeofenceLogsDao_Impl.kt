package com.obvora.internal.data.room.logs

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO

// Room DAO implementation over pulsate_geofence_logs.
class PulsateGeofenceLogsDao_Impl(private val __db: RoomDatabase) : PulsateGeofenceLogsDao {

    private val geofenceLog: (Cursor) -> PulsateGeofenceLogDBO = { c ->
        PulsateGeofenceLogDBO(
                c.getString(c.getColumnIndexOrThrow("geofenceGuid")), c.getString(c.getColumnIndexOrThrow("geofenceName")), c.getInt(c.getColumnIndexOrThrow("geofenceEvent")),
                c.getLong(c.getColumnIndexOrThrow("geofenceEventTime")), c.getDouble(c.getColumnIndexOrThrow("geofenceTriggeringLat")), c.getDouble(c.getColumnIndexOrThrow("geofenceTriggeringLng")),
                c.getString(c.getColumnIndexOrThrow("geofenceEventStatus")), c.getString(c.getColumnIndexOrThrow("geofenceEventStatusMessage")),
                c.getString(c.getColumnIndexOrThrow("geofenceEventDetails")), c.getString(c.getColumnIndexOrThrow("logUuid"))
            )
    }

    override fun insertPulsateGeofenceLog(log: PulsateGeofenceLogDBO) = write(
        "INSERT OR REPLACE INTO pulsate_geofence_logs (geofenceGuid, geofenceName, geofenceEvent, geofenceEventTime, " +
            "geofenceTriggeringLat, geofenceTriggeringLng, geofenceEventStatus, geofenceEventStatusMessage, " +
            "geofenceEventDetails, logUuid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        arrayOf(
            log.geofenceGuid, log.geofenceName, log.geofenceEvent, log.geofenceEventTime, log.geofenceTriggeringLat,
            log.geofenceTriggeringLng, log.geofenceEventStatus, log.geofenceEventStatusMessage, log.geofenceEventDetails, log.logUuid
        )
    )

    override fun getAllPulsateGeofenceLogs(): Single<List<PulsateGeofenceLogDBO>> =
        singleList("SELECT * FROM pulsate_geofence_logs ORDER BY geofenceEventTime DESC", arrayOf(), geofenceLog)

    override fun getPulsateGeofenceLog(logUuid: String): Single<PulsateGeofenceLogDBO> =
        single("SELECT * FROM pulsate_geofence_logs WHERE logUuid = ?", arrayOf(logUuid), geofenceLog)

    override fun getPulsateGeofenceLogWithStatus(status: String): Single<List<PulsateGeofenceLogDBO>> =
        singleList("SELECT * FROM pulsate_geofence_logs WHERE geofenceEventStatus = ?", arrayOf(status), geofenceLog)

    override fun deletePulsateGeofenceLogs() = write("DELETE FROM pulsate_geofence_logs", arrayOf())

    override fun getPulsateGeofenceLogsWithSearch(search: String): Single<List<PulsateGeofenceLogDBO>> = singleList(
        "SELECT * FROM pulsate_geofence_logs WHERE geofenceEventStatus LIKE ? OR logUuid LIKE ? OR geofenceName LIKE ? " +
            "ORDER BY geofenceEventTime DESC",
        arrayOf(search, search, search),
        geofenceLog
    )

    private fun db() = __db.openHelper.writableDatabase

    private fun <T> queryList(sql: String, args: Array<Any?>, map: (Cursor) -> T): List<T> {
        __db.assertNotMainThread()
        db().query(SimpleSQLiteQuery(sql, args)).use { cursor ->
            val result = ArrayList<T>(cursor.count)
            while (cursor.moveToNext()) result.add(map(cursor))
            return result
        }
    }

    // Like Room's Single queries: no row ends the Single with an error.
    private fun <T : Any> single(sql: String, args: Array<Any?>, map: (Cursor) -> T): Single<T> =
        Single.fromCallable {
            queryList(sql, args, map).firstOrNull()
                ?: throw NoSuchElementException("Query returned empty result set: $sql")
        }

    private fun <T : Any> singleList(sql: String, args: Array<Any?>, map: (Cursor) -> T): Single<List<T>> =
        Single.fromCallable { queryList(sql, args, map) }

    private fun write(sql: String, args: Array<Any?>) {
        __db.assertNotMainThread()
        db().execSQL(sql, args)
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
