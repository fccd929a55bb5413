package com.obvora.internal.data.network.dto.response.feed.card.part

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardAdmin

// The admin who sent a card, as the server sends it.
data class PulsateCardAdminDTO(
    @SerializedName("job_title") @Expose var jobTitle: String? = null,
    @SerializedName("name") @Expose var name: String? = null,
    @SerializedName("avatar") @Expose var avatar: String? = null
) {
    fun asDomainModel() = PulsateCardAdmin(jobTitle ?: "", name ?: "", avatar ?: "")
}
