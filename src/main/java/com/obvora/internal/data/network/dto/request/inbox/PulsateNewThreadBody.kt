/*
 * Describes a new thread inside a create-thread request; its message text is sent as
 * message_attributes.content rather than directly.
 */
package com.obvora.internal.data.network.dto.request.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * campaign_guid defaults to an empty string; message_attributes is derived from message only when
 * omitted.
 */
data class PulsateNewThreadBody(
    @Expose
    @SerializedName("category")
    val category: String,
    @Expose
    @SerializedName("subject")
    val subject: String,
    val message: String,
    @Expose
    @SerializedName("campaign_guid")
    val campaign_guid: String = "",
    @Expose
    @SerializedName("message_attributes")
    val message_attributes: PulsateNewThreadAttributesBody = PulsateNewThreadAttributesBody(message),
)
