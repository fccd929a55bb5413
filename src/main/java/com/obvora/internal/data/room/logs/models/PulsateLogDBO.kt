/*
 * Room entity for a general log line, shaped like the job log entity; readableTime turns the
 * stored epoch milliseconds into a local date and time string on every read.
 */
package com.obvora.internal.data.room.logs.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.util.PulsateUtils
import java.text.SimpleDateFormat
import java.util.Locale

@Entity
data class PulsateLogDBO(
    val tag: String,
    val message: String,
    var time: Long = System.currentTimeMillis(),
    val logDate: String? = PulsateUtils.getDate(System.currentTimeMillis()),
    @PrimaryKey(autoGenerate = true) var uid: Long? = null
) {
    // readableTime
    val readableTime: String
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time)
}
