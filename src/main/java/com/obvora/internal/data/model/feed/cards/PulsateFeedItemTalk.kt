/*
 * Holds a conversation of the feed and converts it to the same card DTO type as a campaign card,
 * so PulsateFeed.asDTOModel keeps talks too.
 */
package com.obvora.internal.data.model.feed.cards

import com.obvora.internal.data.model.feed.cards.parts.PulsateCardAdmin
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardLastMessage
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardUser
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOCard

// A conversation (talk) of the feed with its latest messages.
data class PulsateFeedItemTalk(
    override val guid: String,
    override val inboxItemGuid: String,
    override val type: String,
    override val lastInteractionAt: Long,
    override val expiryAt: Long,
    override val userMessagesUnread: Int,
    val user: PulsateCardUser,
    val admin: PulsateCardAdmin,
    val lastMessages: List<PulsateCardLastMessage>,
    val bothReplied: Boolean
) : PulsateFeedItem() {

    /**
     * The talk's own guid fills campaignGuid, and only the first of lastMessages is kept (an empty
     * list gives null). bothReplied has no DTO field, so it is lost.
     */
    override fun asDTOModel(): PulsateFeedItemDTOCard = PulsateFeedItemDTOCard(
        campaignGuid = guid,
        admin = admin.asDTOModel(),
        user = user.asDTOModel(),
        lastMessage = lastMessages.firstOrNull()?.asDTOModel()
    ).also {
        // The shared feed fields are set after construction, as in PulsateFeedItemCard.
        it.guid = guid
        it.inboxItemGuid = inboxItemGuid
        it.type = type
        it.lastInteractionAt = lastInteractionAt
        it.expiryAt = expiryAt
        it.userMessagesUnread = userMessagesUnread
    }
}
