/*
 * Room entity for last-known coordinates, where every row built without an explicit uid shares the
 * key "1".
 */
package com.obvora.internal.data.room.location.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "last_location")
data class PulsateLastLocationDBO(
    val latitude:Double,
    val longitude:Double,
    @PrimaryKey var uid: String = "1")
