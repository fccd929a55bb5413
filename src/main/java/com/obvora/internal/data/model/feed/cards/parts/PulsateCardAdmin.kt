/*
 * Holds the admin shown on a feed card and maps it onto its network DTO.
 */
package com.obvora.internal.data.model.feed.cards.parts

import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardAdminDTO

data class PulsateCardAdmin(
    val jobTitle: String,
    val name: String,
    val avatar: String
) {
    /**
     * Copies jobTitle, name and avatar by name, unchanged.
     */
    fun asDTOModel(): PulsateCardAdminDTO {
        return PulsateCardAdminDTO(
            jobTitle = jobTitle,
            name = name,
            avatar = avatar,
        )
    }
}
