package com.obvora.internal.data.model.feed.cards.parts.attrs

import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAttrsDTO

// A line of text on a card.
data class PulsateCardHeadlineAttrs(
    val text: String
) : PulsateCardAttrs() {
    override fun asDTOModel(): PulsateCardAttrsDTO = PulsateCardAttrsDTO(text = text)
}
