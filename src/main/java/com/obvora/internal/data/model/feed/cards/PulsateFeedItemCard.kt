/*
 * Holds a campaign card of the inbox feed and turns it back into its network DTO by converting
 * each part through its own asDTOModel. PulsateFeed.asDTOModel keeps only items whose DTO is a
 * PulsateFeedItemDTOCard, which this class always returns.
 */
package com.obvora.internal.data.model.feed.cards

import com.obvora.internal.data.model.feed.cards.parts.PulsateCardAdmin
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardFrontBack
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardLastMessage
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardUser
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardCallToActionAttrs
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOCard

// A campaign card of the feed with its front, back and buttons.
data class PulsateFeedItemCard(
    override val guid: String,
    override val inboxItemGuid: String,
    override val type: String,
    override val lastInteractionAt: Long,
    override val expiryAt: Long,
    override val userMessagesUnread: Int,
    val campaignGuid: String,
    val allowReply: Boolean,
    val admin: PulsateCardAdmin,
    val user: PulsateCardUser,
    val lastMessage: PulsateCardLastMessage?,
    val front: MutableList<PulsateCardFrontBack>,
    val back: MutableList<PulsateCardFrontBack>,
    val frontCallToActionAttrs: PulsateCardCallToActionAttrs?,
    val backCallToActionAttrs: List<PulsateCardCallToActionAttrs>
) : PulsateFeedItem() {

    /**
     * Front and back parts and the back buttons keep their order; a null last message or front
     * button stays null in the DTO.
     */
    override fun asDTOModel(): PulsateFeedItemDTOCard = PulsateFeedItemDTOCard(
        campaignGuid = campaignGuid,
        allowReply = allowReply,
        admin = admin.asDTOModel(),
        user = user.asDTOModel(),
        lastMessage = lastMessage?.asDTOModel(),
        front = front.map { it.asDTOModel() },
        back = back.map { it.asDTOModel() },
        frontCallToAction = frontCallToActionAttrs?.asDTOModel(),
        backCallToActions = backCallToActionAttrs.map { it.asDTOModel() }
    ).also {
        // The fields shared by all feed items are not constructor arguments of the DTO, so they
        // are set after it is built; leaving one out keeps whatever value the DTO starts with.
        it.guid = guid
        it.inboxItemGuid = inboxItemGuid
        it.type = type
        it.lastInteractionAt = lastInteractionAt
        it.expiryAt = expiryAt
        it.userMessagesUnread = userMessagesUnread
    }
}
