package com.obvora.internal.data.model.feed.cards

import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedDTO
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOCard

// One page of the inbox feed and the total of unread items.
data class PulsateFeed(
    val feedItems: List<PulsateFeedItem>,
    val totalUnread: Int
) {
    fun asDTOModel(): PulsateFeedDTO = PulsateFeedDTO(
        feedItems.mapNotNull { it.asDTOModel() as? PulsateFeedItemDTOCard },
        totalUnread
    )
}
