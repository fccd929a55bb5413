/*
 * Room DAO for job log rows using coroutines: each method suspends while Room runs the query away
 * from the caller's thread.
 */
package com.obvora.internal.data.room.logs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.obvora.internal.data.room.logs.models.PulsateJobLogDBO

@Dao
interface PulsateJobLogsDao {
    @Insert
    suspend fun insertPulsateJobLog(pulsateJobLogDBO: PulsateJobLogDBO)

    /**
     * Loads the whole table at once, newest log_date first; an empty table gives an empty list.
     */
    @Query("SELECT * FROM job_logs ORDER BY log_date DESC")
    suspend fun getAllPulsateJobLog(): List<PulsateJobLogDBO>

    @Query("DELETE FROM job_logs")
    suspend fun deleteAllPulsateJobLogs()

}
