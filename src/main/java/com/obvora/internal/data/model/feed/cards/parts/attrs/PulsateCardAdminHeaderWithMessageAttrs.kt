/*
 * Models an attribute block with an admin header, a message and a placeholder. Converting it
 * converts the nested admin first, then copies the two strings into the DTO.
 */
package com.obvora.internal.data.model.feed.cards.parts.attrs

import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAdminHeaderWithMessageAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAdminHeaderWithMessageAttrsDTO.PulsateCardAdminHeaderWithMessageAdminAttrsDTO

data class PulsateCardAdminHeaderWithMessageAttrs(
    val admin: PulsateCardAdminHeaderWithMessageAdmin,
    val message: String,
    val placeholder: String
) : PulsateCardAttrs() {
    /**
     * A separate admin type from PulsateCardAdmin, with avatarUrl instead of avatar.
     */
    data class PulsateCardAdminHeaderWithMessageAdmin(
        val jobTitle: String,
        val name: String,
        val avatarUrl: String
    ) {
        fun asDTOModel(): PulsateCardAdminHeaderWithMessageAdminAttrsDTO {
            return PulsateCardAdminHeaderWithMessageAdminAttrsDTO(
                jobTitle = jobTitle,
                name = name,
                avatarUrl = avatarUrl,

                )
        }
    }

    /**
     * Overrides the base conversion, so mapping a List of PulsateCardAttrs, as
     * PulsateCardFrontBack does, yields this subtype's DTO for these elements.
     */
    override fun asDTOModel(): PulsateCardAdminHeaderWithMessageAttrsDTO {
        return PulsateCardAdminHeaderWithMessageAttrsDTO(
            admin = admin.asDTOModel(),
            message = message,
            placeholder = placeholder
        )
    }
}
