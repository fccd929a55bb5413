/*
 * Immutable top-level item holding a type string, an integer position and its PulsateFrontAttr
 * list.
 */
package com.obvora.internal.data.model.session.inappnotification

data class PulsateInAppFront(
    val type: String,
    val position: Int,
    val attrs: List<PulsateFrontAttr>,
)
