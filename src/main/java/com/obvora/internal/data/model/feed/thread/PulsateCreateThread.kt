/*
 * Plain value record of a message thread: its subject, unread count, last message details, and
 * nested admin and user records.
 */
package com.obvora.internal.data.model.feed.thread

data class PulsateCreateThread(
    val guid: String,
    val lastMessageSender: String,
    val subject: String,
    val userMessagesUnread: Int,
    val lastMessage: String,
    val lastMessageAt: Long,
    val bothReplied: Boolean,
    val admin: PulsateCreateThreadAdmin,
    val user: PulsateCreateThreadUser
)
