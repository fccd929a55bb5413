/*
 * Stores polygon geofence data as a JSON string; uid defaults to 1, so replacing inserts keep one
 * row.
 */
package com.obvora.internal.data.room.polygon.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pulsate_polygon_geofence_table")
data class PulsatePolygonGeofenceDBO(
    val polygonJSON: String,
    @PrimaryKey var uid: Long = 1L
)
