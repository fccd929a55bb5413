package com.obvora.internal.features.newrelic.data.room.models

// A stored crash or error report waiting for upload.
data class PulsateNewRelicDBO(
    var uid: Long? = null,
    val timeMilis: Long,
    val date: String,
    val newRelicLog: String,
    val newRelicLogType: String
)
