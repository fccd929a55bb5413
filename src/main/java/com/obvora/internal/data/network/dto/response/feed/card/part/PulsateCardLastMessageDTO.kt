package com.obvora.internal.data.network.dto.response.feed.card.part

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardLastMessage

// The last message of a card's thread, as the server sends it.
data class PulsateCardLastMessageDTO(
    @SerializedName("content") @Expose var content: String? = null,
    @SerializedName("created_at") @Expose var createdAt: Long? = null,
    @SerializedName("sender") @Expose var sender: String? = null
) {
    fun asDomainModel() = PulsateCardLastMessage(content ?: "", createdAt ?: 0L, sender ?: "")
}
