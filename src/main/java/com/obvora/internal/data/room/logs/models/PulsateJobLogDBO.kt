/*
 * Room entity for one job log line; time and logDate are filled from the clock at construction,
 * and a null uid lets Room generate the key on insert.
 */
package com.obvora.internal.data.room.logs.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.util.PulsateUtils
import java.text.SimpleDateFormat
import java.util.Locale

@Entity
data class PulsateJobLogDBO(
    val tag: String,
    val message: String,
    var time: Long = System.currentTimeMillis(),
    val logDate: String? = PulsateUtils.getDate(System.currentTimeMillis()),
    @PrimaryKey(autoGenerate = true) var uid: Long? = null
) {
    val readableTime: String
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time)
}
