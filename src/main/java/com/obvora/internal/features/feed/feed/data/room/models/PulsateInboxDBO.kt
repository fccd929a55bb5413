package com.obvora.internal.features.feed.feed.data.room.models

// The last inbox received for an alias, kept as JSON.
data class PulsateInboxDBO(
    val alias: String,
    val inboxJSON: String
)
