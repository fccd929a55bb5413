/*
 * Holds a feed card's last message and maps content, createdAt and sender unchanged onto the
 * matching network DTO.
 */
package com.obvora.internal.data.model.feed.cards.parts

import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardLastMessageDTO

data class PulsateCardLastMessage(
    val content: String,
    val createdAt: Long,
    val sender: String
) {
    fun asDTOModel(): PulsateCardLastMessageDTO {
        return PulsateCardLastMessageDTO(
            content = content,
            createdAt = createdAt,
            sender = sender,
        )
    }
}
