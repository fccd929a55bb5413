/*
 * Holds a thread's message text, serialized as a JSON object with one "content" field.
 */
package com.obvora.internal.data.network.dto.request.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateNewThreadAttributesBody(
    @Expose
    @SerializedName("content")
    val content: String,
)
