package com.obvora.internal.data

import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.data.model.feed.cards.PulsateFeed
import com.obvora.internal.features.feed.feed.model.PulsateFeedState

internal class MoreFeedStateMapper(
    private val page: Int,
) : (PulsateFeed) -> PulsateFeedState {
    /**
     * An empty page marks the end of the feed; items are copied into a new mutable list.
     */
    override fun invoke(pulsateFeed: PulsateFeed) =
        PulsateFeedState(
            page = page,
            feedItems = pulsateFeed.feedItems.toMutableList(),
            hasReachedEndOfFeed = pulsateFeed.feedItems.isEmpty(),
            pulsateNetworkState = PulsateNetworkState.NONE,
        )
}
