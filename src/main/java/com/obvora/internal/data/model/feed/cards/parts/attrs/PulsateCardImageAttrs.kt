package com.obvora.internal.data.model.feed.cards.parts.attrs

import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAttrsDTO

// An image on a card with its size in pixels.
data class PulsateCardImageAttrs(
    val imageUrl: String,
    val width: Int,
    val height: Int
) : PulsateCardAttrs() {
    override fun asDTOModel(): PulsateCardAttrsDTO =
        PulsateCardAttrsDTO(imageUrl = imageUrl, width = width, height = height)
}
