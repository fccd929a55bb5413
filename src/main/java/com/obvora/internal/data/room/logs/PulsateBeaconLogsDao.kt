/*
 * Room DAO for beacon log rows: insert and delete run as blocking calls on the caller's thread,
 * while each read returns an RxJava Single whose query Room runs on subscription.
 */
package com.obvora.internal.data.room.logs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import io.reactivex.rxjava3.core.Single

@Dao
interface PulsateBeaconLogsDao {
    @Insert
    fun insertPulsateBeaconLog(log: PulsateBeaconLogDBO)

    /**
     * This list sorts by log_date, while the search below sorts by timestamp, so the two may order
     * rows differently.
     */
    @Query("SELECT * FROM beacon_logs ORDER BY log_date DESC")
    fun getAllPulsateBeaconLogs(): Single<List<PulsateBeaconLogDBO>>

    /**
     * With no matching row the Single fails with EmptyResultSetException; with duplicates only one
     * row is emitted.
     */
    @Query("SELECT * FROM beacon_logs WHERE major_minor = :logUuid")
    fun getPulsateBeaconLog(logUuid: String): Single<PulsateBeaconLogDBO>

    @Query("SELECT * FROM beacon_logs WHERE status = :status")
    fun getPulsateBeaconLogWithStatus(status: String): Single<List<PulsateBeaconLogDBO>>

    @Query("DELETE FROM beacon_logs")
    fun deletePulsateBeaconLogs()

    /**
     * Callers must add % wildcards to search themselves; without them LIKE matches whole values
     * only, ignoring ASCII case in SQLite.
     */
    @Query(
        "SELECT * FROM beacon_logs WHERE " +
                "status LIKE :search or major_minor LIKE :search " +
                "ORDER BY timestamp DESC"
    )
    fun getPulsateBeaconLogsWithSearch(search: String): Single<List<PulsateBeaconLogDBO>>
}
