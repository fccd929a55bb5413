/*
 * Suspending reads and writes of the cached inbox, keyed by alias, and of thread messages, keyed
 * by guid and alias; the stored payloads are JSON strings.
 */
package com.obvora.internal.features.feed.feed.data.room

import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO

// Access to the cached inbox and thread messages.
interface PulsateFeedDao {
    suspend fun getInboxForAlias(alias: String): PulsateInboxDBO

    suspend fun getMessages(guid: String, alias: String): PulsateMessagesDBO

    suspend fun insertInbox(pulsateInboxDBO: PulsateInboxDBO)

    suspend fun insertMessages(pulsateMessagesDBO: PulsateMessagesDBO)
}
