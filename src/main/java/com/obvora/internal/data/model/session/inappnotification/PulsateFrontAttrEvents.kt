/*
 * Immutable wrapper for one non-null string, used in PulsateFrontAttr.inAppEvents.
 */
package com.obvora.internal.data.model.session.inappnotification

data class PulsateFrontAttrEvents(
    val value: String
)
