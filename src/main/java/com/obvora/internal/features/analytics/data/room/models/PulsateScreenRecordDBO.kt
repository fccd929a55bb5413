/*
 * Holds one screen visit as a Gson-serialized record timed in Unix seconds; it is opened with a
 * start time, closed by setEndAt, and formatted for display by getReadableTime.
 */
package com.obvora.internal.features.analytics.data.room.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale

data class PulsateScreenRecordDBO(
    var uid: Long? = null,
    @Expose
    @SerializedName("name") val name: String,
    @Expose
    @SerializedName("start_at") var startAt: Long,
    @Expose
    @SerializedName("end_at") var endAt: Long,
    @Expose
    @SerializedName("time_spent") var timeSpent: Double
) {
    // Closes the record at the current time (in seconds) and stores its duration.
    fun setEndAt() {
        val endTime = System.currentTimeMillis() / 1000
        // Whole seconds, e.g. startAt 1000 and now 1065 give 65.0.
        timeSpent = (endTime - startAt).toDouble()
        endAt = endTime
    }

    fun getReadableTime(): String {
        val simpleDateFormat: Format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Seconds are scaled to the milliseconds the formatter expects, using the default locale.
        return "${simpleDateFormat.format(startAt * 1000)} - ${simpleDateFormat.format(endAt * 1000)}"
    }

}
