/*
 * Holds one snapshot of feed paging: the page reached, the loaded items, whether more data
 * remains, and network status.
 */
package com.obvora.internal.features.feed.feed.model

import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem

class PulsateFeedState(
        var mCurrentPage: Int,
        val mFeedItems: List<PulsateFeedItem>,
        var mNoMoreData: Boolean,
        var mPulsateNetworkState: PulsateNetworkState,
)
