package com.obvora.internal.data.network.dto.response.feed.card.part

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardUser

// The user a card talks to, as the server sends it.
data class PulsateCardUserDTO(
    @SerializedName("avatar") @Expose var avatar: String? = null,
    @SerializedName("fullname") @Expose var fullname: String? = null
) {
    fun asDomainModel() = PulsateCardUser(avatar ?: "", fullname ?: "")
}
