/*
 * Request body that opens an inbox thread: guid and alias sit beside a nested thread object sent
 * under "talk".
 */
package com.obvora.internal.data.network.dto.request.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Omitting thread builds it from category, subject and message; passing one bypasses those three
 * values.
 */
data class PulsateCreateNewThreadBody(
    @Expose
    @SerializedName("guid")
    val guid: String,
    @Expose
    @SerializedName("alias")
    val alias: String,
    val category: String,
    val subject: String,
    val message: String,
    @Expose
    @SerializedName("talk")
    val thread: PulsateNewThreadBody = PulsateNewThreadBody(
        category = category,
        subject = subject,
        message = message,
    ),
)
