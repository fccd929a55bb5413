package com.obvora.internal.data.model.feed.messages

// The admin who wrote a thread message.
data class PulsateMessageAdmin(
    val jobTitle: String,
    val name: String,
    val username: String,
    val avatar: String
)
