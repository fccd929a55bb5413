/*
 * Request body for posting a message, routing one campaignGuid by isTalk into talk_guid or
 * campaign_guid.
 */
package com.obvora.internal.data.network.dto.request.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * isTalk=true with campaignGuid "x" gives talk_guid "x" and campaign_guid null; both are var, so
 * later edits aren't kept in step.
 */
data class PulsateSendMessageBody(
    @Expose
    @SerializedName("guid")
    val guid: String,
    @Expose
    @SerializedName("alias")
    val alias: String,
    val isTalk: Boolean,
    val campaignGuid: String?,
    @Expose
    @SerializedName("content")
    val content: String,
    @Expose
    @SerializedName("talk_guid")
    var talk_guid: String? = if (isTalk) campaignGuid else null,
    @Expose
    @SerializedName("campaign_guid")
    var campaign_guid: String? = if (!isTalk) campaignGuid else null,
)
