/*
 * Maps one front or back part of a card, turning each of its attributes into domain attrs chosen
 * by the part's type.
 */
package com.obvora.internal.data.network.dto.response.feed.card.part

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardFrontBack
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAttrsDTO

// One part of a card's front or back, as the server sends it.
data class PulsateCardFrontBackDTO(
    @SerializedName("type") @Expose var type: String? = null,
    @SerializedName("position") @Expose var position: Int? = null,
    @SerializedName("attrs") @Expose var attrs: List<PulsateCardAttrsDTO>? = null
) {
    fun asDomainModel(): PulsateCardFrontBack {
        // The type is resolved once, so the same non-null value names the part and picks how each
        // attr maps. For example, "image" yields image attrs. A missing position becomes 0, and
        // missing attrs become an empty list.
        val partType = type ?: ""
        return PulsateCardFrontBack(
            partType,
            position ?: 0,
            attrs?.map { it.asDomainModel(partType) } ?: emptyList()
        )
    }
}
