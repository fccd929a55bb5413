/*
 * Room DAO for general log rows: blocking insert and delete, with reads filtered by tag and
 * returned as an RxJava Single.
 */
package com.obvora.internal.data.room.logs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.obvora.internal.data.room.logs.models.PulsateLogDBO
import io.reactivex.rxjava3.core.Single

@Dao
interface PulsateLogsDao {
    @Insert
    fun insertPulsateLog(log: PulsateLogDBO)

    /**
     * Only exact tag matches are returned; an unknown tag emits an empty list, not an error.
     */
    @Query("SELECT * FROM logs WHERE tag = :tag ORDER BY timestamp DESC")
    fun getAllPulsateLogsForTag(tag: String): Single<List<PulsateLogDBO>>

    @Query("DELETE FROM logs")
    fun deletePulsateLogs()

}
