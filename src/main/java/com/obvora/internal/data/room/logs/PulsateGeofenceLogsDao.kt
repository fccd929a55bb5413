/*
 * Room DAO for geofence log rows, mirroring the beacon log DAO: blocking insert and delete, with
 * reads delivered as RxJava Singles.
 */
package com.obvora.internal.data.room.logs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import io.reactivex.rxjava3.core.Single

@Dao
interface PulsateGeofenceLogsDao {
    @Insert
    fun insertPulsateGeofenceLog(log: PulsateGeofenceLogDBO)

    @Query("SELECT * FROM geofence_logs ORDER BY log_date DESC")
    fun getAllPulsateGeofenceLogs(): Single<List<PulsateGeofenceLogDBO>>

    /**
     * The id is compared with request_id; no match makes the Single fail with
     * EmptyResultSetException, and duplicate ids still emit just one row.
     */
    @Query("SELECT * FROM geofence_logs WHERE request_id = :logUuid")
    fun getPulsateGeofenceLog(logUuid: String): Single<PulsateGeofenceLogDBO>

    @Query("SELECT * FROM geofence_logs WHERE status = :status")
    fun getPulsateGeofenceLogWithStatus(status: String): Single<List<PulsateGeofenceLogDBO>>

    @Query("DELETE FROM geofence_logs")
    fun deletePulsateGeofenceLogs()

    /**
     * One pattern is tested against three columns, so "%ENTER%" returns rows whose status,
     * request_id or transition contains ENTER.
     */
    @Query(
        "SELECT * FROM geofence_logs WHERE " +
                "status LIKE :search or request_id LIKE :search or geofence_transition LIKE :search " +
                "ORDER BY timestamp DESC"
    )
    fun getPulsateGeofenceLogsWithSearch(search: String): Single<List<PulsateGeofenceLogDBO>>
}
