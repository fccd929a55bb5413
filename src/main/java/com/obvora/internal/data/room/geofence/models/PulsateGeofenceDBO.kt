/*
 * Room entity for the geofences table: one row per guid, with latitude and longitude stored as
 * strings.
 */
package com.obvora.internal.data.room.geofence.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Suppress("unused")
@Entity(tableName = "geofences")
data class PulsateGeofenceDBO(
        @PrimaryKey val guid: String,
        val lat: String,
        val lng: String,
        val name: String,
        val radius: Int,
        val type: String
)
