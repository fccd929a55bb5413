package com.obvora.internal.features.newrelic.domain.model

import com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO
import com.obvora.internal.util.PulsateUtils

// A crash or error report: when it happened, the text and its kind.
data class PulsateNewRelicLog(
    val timeMillis: Long,
    val log: String,
    val type: String
) {
    fun toDBO(): PulsateNewRelicDBO = PulsateNewRelicDBO(
        timeMilis = timeMillis,
        date = PulsateUtils.getDate(timeMillis),
        newRelicLog = log,
        newRelicLogType = type
    )
}
