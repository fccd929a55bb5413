/*
 * Immutable record that pairs one PulsateFrontAdmin with text, image size, label and destination
 * fields and a list of PulsateFrontAttrEvents.
 */
package com.obvora.internal.data.model.session.inappnotification

/**
 * Equality covers every field, including the nested admin and each event.
 */
data class PulsateFrontAttr(
    val admin: PulsateFrontAdmin,
    val message: String,
    val placeholder: String,
    val name: String,
    val imageUrl: String,
    val width: Int,
    val height: Int,
    val text: String,
    val label: String,
    val destinationType: String,
    val inAppEvents: List<PulsateFrontAttrEvents>,
    val destination: String,
    val destinationUrl: String
)
