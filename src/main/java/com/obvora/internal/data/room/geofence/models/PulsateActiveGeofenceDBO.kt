/*
 * Maps geofence_active rows, keyed by guid followed by transition and upper-cased, so "ab12" with
 * transition 1 becomes "AB121".
 */
package com.obvora.internal.data.room.geofence.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Locale

@Suppress("unused")
@Entity(tableName = "geofence_active")
class PulsateActiveGeofenceDBO(val guid: String, val transition: Int, val time_millis: Long, @PrimaryKey var uid: String = (guid + transition).uppercase(Locale.getDefault()))
