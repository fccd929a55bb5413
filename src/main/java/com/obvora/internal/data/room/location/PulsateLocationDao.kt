/*
 * Room access to the stored last location and the location history table. Inserts overwrite any
 * row that has the same primary key, reads come back as RxJava Singles, and clearing the history
 * is a suspend call that must run inside a coroutine.
 */
package com.obvora.internal.data.room.location

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO

import io.reactivex.rxjava3.core.Single

@Dao
interface PulsateLocationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLastLocation(pulsateLastLocationDBO: PulsateLastLocationDBO?)

    @Query("SELECT * FROM last_location WHERE uid=:uid")
    fun getLastLocation(uid: String): Single<PulsateLastLocationDBO>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLocationHistory(pulsateLocationHistoryDBO: PulsateLocationHistoryDBO?)

    /**
     * With no rows, Room emits an empty list rather than an error. The query has no ORDER BY, so
     * row order is whatever SQLite returns.
     */
    @Query("SELECT * FROM location_history")
    fun getAllLocationHistory(): Single<List<PulsateLocationHistoryDBO>>

    @Query("DELETE FROM location_history")
    suspend fun deleteLocationHistory()
}
