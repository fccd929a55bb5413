/*
 * Immutable holder for an admin's name, job title, id and avatar URL.
 */
package com.obvora.internal.data.model.session.inappnotification

data class PulsateFrontAdmin(
    val jobTitle: String,
    val name: String,
    val sId: String,
    val avatarUrl: String,
)
