/*
 * Models one face of a feed card, with a type, a position and an ordered list of attribute blocks,
 * and converts the whole face into its network DTO.
 */
package com.obvora.internal.data.model.feed.cards.parts

import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardAttrs
import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardFrontBackDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAttrsDTO

data class PulsateCardFrontBack(
    val type: String,
    val position: Int,
    val attrs: List<PulsateCardAttrs>
) {
    fun asDTOModel(): PulsateCardFrontBackDTO {
        return PulsateCardFrontBackDTO(
            type = type,
            position = position,
            attrs = attrs.asDTOModel(),
        )
    }

    /**
     * Calls each element's own asDTOModel override and keeps the list order; an empty list gives
     * an empty list.
     */
    private fun List<PulsateCardAttrs>.asDTOModel(): List<PulsateCardAttrsDTO> {
        return this.map { attr -> attr.asDTOModel() }
    }
}
