/*
 * Orders card front/back parts by ascending position, returning -1, 0 or 1 from the sign of their
 * difference.
 */
package com.obvora.internal.features.feed.utils

import com.obvora.internal.data.model.feed.cards.parts.PulsateCardFrontBack

import java.util.Comparator
import kotlin.math.sign

class PulsateCardPartComparator : Comparator<PulsateCardFrontBack> {
    override fun compare(object1: PulsateCardFrontBack, object2: PulsateCardFrontBack): Int {
        return (object1.position - object2.position).sign
    }
}
