/*
 * Tells DiffUtil how an old feed list differs from a new one. Entries are the same item when their
 * guid matches. A matched item counts as unchanged only when its last interaction time, unread
 * message count and type all agree.
 */
package com.obvora.internal.features.feed.feed.ui

import androidx.recyclerview.widget.DiffUtil

import com.obvora.internal.data.model.feed.cards.PulsateFeedItem

class PulsateFeedDiffUtilCallback(
    private val mOldFeedItems: List<PulsateFeedItem?>,
    private val mNewFeedItems: List<PulsateFeedItem?>
): DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return mOldFeedItems.size
    }

    override fun getNewListSize(): Int {
        return mNewFeedItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val pulsateOldFeedItem = mOldFeedItems[oldItemPosition]
        val pulsateNewFeedItem = mNewFeedItems[newItemPosition]
        // Both lists must hold no nulls at compared positions, because a null entry throws at !!
        // instead of comparing.
        return pulsateOldFeedItem!!.guid == pulsateNewFeedItem!!.guid
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val pulsateOldFeedItem = mOldFeedItems[oldItemPosition]
        val pulsateNewFeedItem = mNewFeedItems[newItemPosition]

        // Changes to any other field are not seen here, so DiffUtil reports no content change for
        // them.
        return pulsateOldFeedItem!!.lastInteractionAt == pulsateNewFeedItem!!.lastInteractionAt &&
                pulsateOldFeedItem.userMessagesUnread == pulsateNewFeedItem.userMessagesUnread &&
                pulsateOldFeedItem.type == pulsateNewFeedItem.type
    }
}
