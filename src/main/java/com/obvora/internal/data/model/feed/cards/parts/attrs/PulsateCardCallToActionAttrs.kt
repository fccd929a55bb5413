package com.obvora.internal.data.model.feed.cards.parts.attrs

import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAttrsDTO

// A button on a card: its label, where it leads and the in-app events it triggers.
data class PulsateCardCallToActionAttrs(
    val label: String,
    val destination: String,
    val destinationType: String,
    val inAppEvents: List<InAppEvent>
) : PulsateCardAttrs() {
    data class InAppEvent(val value: String)

    override fun asDTOModel(): PulsateCardAttrsDTO = PulsateCardAttrsDTO(
        label = label,
        destination = destination,
        destinationType = destinationType,
        inAppEvents = inAppEvents.map { it.value }
    )
}
