/*
 * Maps one campaign card from inbox JSON to a PulsateFeedItemCard. Gson fills the nullable fields
 * here and in the shared base. asDomainModel swaps each null for an empty string, 0, false or a
 * blank part, and hands nested parts to their own DTO mappers. The front and back part lists
 * convert item by item, and call-to-action attributes go through PulsateCardAttrsDTO with the type
 * "call_to_action".
 */
package com.obvora.internal.data.network.dto.response.feed.card

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardAdmin
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardUser
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardCallToActionAttrs
import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardAdminDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardFrontBackDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardLastMessageDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardUserDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAttrsDTO

// A campaign card as the server sends it.
class PulsateFeedItemDTOCard(
    @SerializedName("campaign_guid") @Expose var campaignGuid: String? = null,
    @SerializedName("allow_reply") @Expose var allowReply: Boolean? = null,
    @SerializedName("admin") @Expose var admin: PulsateCardAdminDTO? = null,
    @SerializedName("user") @Expose var user: PulsateCardUserDTO? = null,
    @SerializedName("last_message") @Expose var lastMessage: PulsateCardLastMessageDTO? = null,
    @SerializedName("front") @Expose var front: List<PulsateCardFrontBackDTO>? = null,
    @SerializedName("back") @Expose var back: List<PulsateCardFrontBackDTO>? = null,
    @SerializedName("front_call_to_action") @Expose var frontCallToAction: PulsateCardAttrsDTO? = null,
    @SerializedName("back_call_to_actions") @Expose var backCallToActions: List<PulsateCardAttrsDTO>? = null
) : PulsateFeedItemDTO() {

    /**
     * Only lastMessage may stay null here; a missing admin or user gets a placeholder with empty
     * strings. The front and back lists come out as mutable lists, empty when the JSON omits them.
     */
    override fun asDomainModel(): PulsateFeedItemCard = PulsateFeedItemCard(
        guid = guid ?: "",
        inboxItemGuid = inboxItemGuid ?: "",
        type = type ?: "",
        lastInteractionAt = lastInteractionAt ?: 0L,
        expiryAt = expiryAt ?: 0L,
        userMessagesUnread = userMessagesUnread ?: 0,
        campaignGuid = campaignGuid ?: "",
        allowReply = allowReply ?: false,
        admin = admin?.asDomainModel() ?: PulsateCardAdmin("", "", ""),
        user = user?.asDomainModel() ?: PulsateCardUser("", ""),
        lastMessage = lastMessage?.asDomainModel(),
        front = front?.map { it.asDomainModel() }?.toMutableList() ?: mutableListOf(),
        back = back?.map { it.asDomainModel() }?.toMutableList() ?: mutableListOf(),
        frontCallToActionAttrs = frontCallToAction?.asDomainModel("call_to_action") as? PulsateCardCallToActionAttrs,
        backCallToActionAttrs = backCallToActions?.mapNotNull {
            // The cast keeps an entry only when asDomainModel returns
            // PulsateCardCallToActionAttrs, and mapNotNull drops the rest. For example, three
            // entries where one maps to another attrs type leave two actions. For
            // frontCallToAction, the same failed cast leaves the field null.
            it.asDomainModel("call_to_action") as? PulsateCardCallToActionAttrs
        } ?: emptyList()
    )
}
