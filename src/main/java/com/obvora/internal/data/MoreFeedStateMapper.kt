/*
 * Wraps a fetched feed page into a feed state for the page given at construction, with no network
 * error. An empty page marks the end by setting mNoMoreData.
 */
package com.obvora.internal.data

import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.data.model.feed.cards.PulsateFeed
import com.obvora.internal.features.feed.feed.model.PulsateFeedState

class MoreFeedStateMapper(
    private val page: Int,
) : (PulsateFeed) -> PulsateFeedState {
    override fun invoke(pulsateFeed: PulsateFeed) =
        PulsateFeedState(
            mCurrentPage = page,
            mFeedItems = pulsateFeed.feedItems.toMutableList(),
            mNoMoreData = pulsateFeed.feedItems.isEmpty(),
            mPulsateNetworkState = PulsateNetworkState.NONE,
        )
}
