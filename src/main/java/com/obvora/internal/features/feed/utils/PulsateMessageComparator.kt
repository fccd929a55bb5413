/*
 * Orders feed items by ascending createdAt, comparing them as PulsateMessage, so every item sorted
 * with it must be one.
 */
package com.obvora.internal.features.feed.utils

import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.messages.PulsateMessage

import java.util.Comparator
import kotlin.math.sign

class PulsateMessageComparator : Comparator<PulsateFeedItem> {
    override fun compare(messageResponse1: PulsateFeedItem, messageResponse2: PulsateFeedItem): Int {
        // Any feed item that is not a PulsateMessage throws ClassCastException here; for example,
        // createdAt 5 against 9 returns -1.
        return ((messageResponse1 as PulsateMessage).createdAt - (messageResponse2 as PulsateMessage).createdAt).sign
    }
}
