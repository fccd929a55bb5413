package com.obvora.internal.features.feed.feed.data.room.models

// The last messages received for one thread of an alias, kept as JSON.
data class PulsateMessagesDBO(
    val guid: String,
    val alias: String,
    val messagesJSON: String
)
