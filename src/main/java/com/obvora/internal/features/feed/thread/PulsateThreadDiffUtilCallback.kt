/*
 * Tells DiffUtil how a list of feed items changed into a list of messages. Entries are the same
 * item when their message ids match. Matched messages count as unchanged only when content, sender
 * and creation time all agree.
 */
package com.obvora.internal.features.feed.thread

import androidx.recyclerview.widget.DiffUtil

import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.messages.PulsateMessage

class PulsateThreadDiffUtilCallback(
        private val mOldFeedItems: List<PulsateFeedItem?>,
        private val mNewInboxItems: List<PulsateMessage?>
): DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return mOldFeedItems.size
    }

    override fun getNewListSize(): Int {
        return mNewInboxItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Old entries are cast to PulsateMessage, so the old list must hold only messages at
        // compared positions. A null passes the cast but throws at !!.
        val pulsateOldFeedItem = mOldFeedItems[oldItemPosition] as PulsateMessage?
        val pulsateNewFeedItem = mNewInboxItems[newItemPosition]
        return pulsateOldFeedItem!!.id == pulsateNewFeedItem!!.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val pulsateOldFeedItem = mOldFeedItems[oldItemPosition] as PulsateMessage?
        val pulsateNewFeedItem = mNewInboxItems[newItemPosition]

        // Changes to any other field are not seen here, so DiffUtil reports no content change for
        // them.
        return pulsateOldFeedItem!!.content == pulsateNewFeedItem!!.content &&
                pulsateOldFeedItem.sender == pulsateNewFeedItem.sender &&
                pulsateOldFeedItem.createdAt == pulsateNewFeedItem.createdAt
    }
}
