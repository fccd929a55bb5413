/*
 * Holds the union of fields that any card part may carry. asDomainModel reads only the fields its
 * part type needs and builds one of four domain attrs types.
 */
package com.obvora.internal.data.network.dto.response.feed.card.part.attrs

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardCallToActionAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardHeadlineAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardImageAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardTableAttrs

// Attributes of one card part as the server sends them; the part type picks which fields count.
open class PulsateCardAttrsDTO(
    @SerializedName("text") @Expose var text: String? = null,
    @SerializedName("image_url") @Expose var imageUrl: String? = null,
    @SerializedName("width") @Expose var width: Int? = null,
    @SerializedName("height") @Expose var height: Int? = null,
    @SerializedName("rows") @Expose var rows: List<RowDTO>? = null,
    @SerializedName("label") @Expose var label: String? = null,
    @SerializedName("destination") @Expose var destination: String? = null,
    @SerializedName("destination_type") @Expose var destinationType: String? = null,
    @SerializedName("in_app_events") @Expose var inAppEvents: List<String>? = null
) {
    /**
     * One label and value row of a table part; either half, if missing, maps to an empty string.
     */
    data class RowDTO(
        @SerializedName("label") @Expose var label: String? = null,
        @SerializedName("value") @Expose var value: String? = null
    )

    /**
     * Branches test with contains, not equality, and run top to bottom, so the first match wins.
     * For example, "image_table" maps as an image, and "call_to_action_button" maps as a call to
     * action. Any other type, including an empty one, becomes a headline built from text.
     */
    open fun asDomainModel(type: String): PulsateCardAttrs = when {
        type.contains("image") -> PulsateCardImageAttrs(imageUrl ?: "", width ?: 0, height ?: 0)
        type.contains("table") -> PulsateCardTableAttrs(
            rows?.map { PulsateCardTableAttrs.Row(it.label ?: "", it.value ?: "") } ?: emptyList()
        )
        /**
         * Button parts and call-to-action parts share this mapping, and PulsateFeedItemDTOCard
         * passes "call_to_action" to reach it.
         */
        type.contains("button") || type.contains("call_to_action") -> PulsateCardCallToActionAttrs(
            label ?: "",
            destination ?: "",
            destinationType ?: "",
            inAppEvents?.map { PulsateCardCallToActionAttrs.InAppEvent(it) } ?: emptyList()
        )
        else -> PulsateCardHeadlineAttrs(text ?: "")
    }
}
