/*
 * Holds one page of inbox items read from server JSON and turns it into a PulsateFeed whose values
 * are never null.
 */
package com.obvora.internal.data.network.dto.response.feed.card

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.feed.cards.PulsateFeed

// One page of the inbox as the server sends it.
data class PulsateFeedDTO(
    @SerializedName("inbox_items") @Expose var feedItems: List<PulsateFeedItemDTOCard>? = null,
    @SerializedName("total_unread") @Expose var totalUnread: Int? = null
) {
    /**
     * A missing item list becomes an empty list, and a missing unread count becomes 0.
     */
    fun asDomainModel(): PulsateFeed = PulsateFeed(
        feedItems?.map { it.asDomainModel() } ?: emptyList(),
        totalUnread ?: 0
    )
}
