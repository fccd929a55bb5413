/*
 * Groups the inbox feed calls: fetching pages, handling an item click, showing the feed, and the
 * switches for the new-thread button, initials avatars and user authorization.
 */
package com.obvora.external.pulsate.manager.sub

import android.view.View
import com.obvora.external.pulsate.listener.IPulsateUserUnauthorizedListener
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.features.feed.feed.model.PulsateFeedState

// Public API of the Pulsate Feed part.
interface IPulsateFeedManager {
    /**
     * Results arrive as a PulsateFeedState through the optional listener. handleFeedClick takes
     * the clicked PulsateFeedItem and an Int destination.
     */
    fun getFeed(page: Int, listener: IPulsateValueListener<PulsateFeedState>?)
    fun handleFeedClick(pulsateFeedItem: PulsateFeedItem, destination: Int)
    fun isNewThreadButtonEnabled(listener: IPulsateValueListener<Boolean>?)
    fun isUseInitialsEnabled(listener: IPulsateValueListener<Boolean>?)
    fun isUserAuthorized(listener: IPulsateValueListener<Boolean>?)
    fun setNewThreadButtonEnabled(isEnabled: Boolean)
    fun setOnInboxRightButtonClickListener(listener: View.OnClickListener?)
    fun setUserAuthorized(authorized: Boolean)
    fun setUserUnauthorizedListener(listener: IPulsateUserUnauthorizedListener?)
    fun showFeed()
    fun showLastUnauthorizedMessage()
    fun useInitialsForUserAvatar(useInitials: Boolean)
}
