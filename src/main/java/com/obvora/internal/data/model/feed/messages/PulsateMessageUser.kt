package com.obvora.internal.data.model.feed.messages

// The user who wrote a thread message.
data class PulsateMessageUser(
    val avatar: String,
    val fullname: String
)
