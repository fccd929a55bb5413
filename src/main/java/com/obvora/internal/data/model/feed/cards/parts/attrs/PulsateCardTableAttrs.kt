/*
 * Holds a card table and converts each row into the DTO's row type.
 */
package com.obvora.internal.data.model.feed.cards.parts.attrs

import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAttrsDTO

// A table of label/value rows on a card.
data class PulsateCardTableAttrs(
    val rows: List<Row>
) : PulsateCardAttrs() {
    data class Row(val label: String, val value: String)

    /**
     * Rows keep their order; an empty table gives an empty row list.
     */
    override fun asDTOModel(): PulsateCardAttrsDTO =
        PulsateCardAttrsDTO(rows = rows.map { PulsateCardAttrsDTO.RowDTO(it.label, it.value) })
}
