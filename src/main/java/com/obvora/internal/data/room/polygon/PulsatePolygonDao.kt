/*
 * Room DAO for the polygon geofence table. Inserts overwrite any row with the same key, and the
 * read returns one row as a Single.
 */
package com.obvora.internal.data.room.polygon

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obvora.internal.data.room.polygon.models.PulsatePolygonGeofenceDBO
import io.reactivex.rxjava3.core.Single

/**
 * Room's Single read fails with an empty-result error when the table has no rows, rather than
 * emitting null.
 */
@Dao
interface PulsatePolygonDao {
    // insertEntry
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPolygonGeofences(polygonGeofenceDBO: PulsatePolygonGeofenceDBO)

    // deleteAllEntries
    @Query("DELETE FROM `pulsate_polygon_geofence_table`")
    fun deleteAllPolygonGeofences()

    // getAllEntries
    @get:Query("SELECT * FROM pulsate_polygon_geofence_table")
    val allPolygonGeofences: Single<PulsatePolygonGeofenceDBO>
}
