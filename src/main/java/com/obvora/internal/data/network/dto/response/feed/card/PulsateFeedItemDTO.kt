/*
 * Base for feed entry DTOs: Gson fills these shared nullable fields, and each subclass turns them,
 * plus its own fields, into a domain item.
 */
package com.obvora.internal.data.network.dto.response.feed.card

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem

// Fields every feed entry carries in the server's JSON.
abstract class PulsateFeedItemDTO {
    @SerializedName("guid") @Expose var guid: String? = null
    @SerializedName("inbox_item_guid") @Expose var inboxItemGuid: String? = null
    @SerializedName("type") @Expose var type: String? = null
    /**
     * Each of these fields stays null when its key is absent from the JSON, so every subclass
     * mapper must supply defaults.
     */
    @SerializedName("last_interaction_at") @Expose var lastInteractionAt: Long? = null
    @SerializedName("expiry_at") @Expose var expiryAt: Long? = null
    @SerializedName("user_messages_unread") @Expose var userMessagesUnread: Int? = null

    abstract fun asDomainModel(): PulsateFeedItem
}
