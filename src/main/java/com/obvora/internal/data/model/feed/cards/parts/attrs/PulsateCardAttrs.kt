package com.obvora.internal.data.model.feed.cards.parts.attrs

import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAttrsDTO

// The content of one part of a card (headline, image, table, button...).
abstract class PulsateCardAttrs {
    abstract fun asDTOModel(): PulsateCardAttrsDTO
}
