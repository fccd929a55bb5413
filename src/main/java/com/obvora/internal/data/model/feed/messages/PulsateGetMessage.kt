package com.obvora.internal.data.model.feed.messages

// The messages of one thread.
data class PulsateGetMessage(
    val messages: MutableList<PulsateMessage>,
    val subject: String,
    val talkGuid: String,
    val userMessagesUnread: Int
)
