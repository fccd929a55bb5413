package com.obvora.internal.data.model.feed.cards

import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTO

// One entry of the inbox feed (a card, a talk or a message).
abstract class PulsateFeedItem {
    abstract val guid: String
    abstract val inboxItemGuid: String
    abstract val type: String
    abstract val lastInteractionAt: Long
    abstract val expiryAt: Long
    abstract val userMessagesUnread: Int

    abstract fun asDTOModel(): PulsateFeedItemDTO
}
