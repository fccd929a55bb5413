/*
 * Builds the body for archiving one inbox item, routing a single campaign_guid by type into
 * talks_guids or campaigns_guids during construction.
 */
package com.obvora.internal.data.network.dto.request.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateArchiveBody(
    @Expose
    @SerializedName("guid")
    val guid: String,
    @Expose
    @SerializedName("alias")
    val alias: String,
    val campaign_guid: String,
    val type: String,
    @Expose
    @SerializedName("talks_guids")
    val talks_guids: MutableList<String> = mutableListOf(),
    @Expose
    @SerializedName("campaigns_guids")
    val campaigns_guids: MutableList<String> = mutableListOf(),
) {
    init {
        // Exact, case-sensitive match: only "talk" fills talks_guids; any other type, even an
        // empty one, goes to campaigns_guids.
        if (type == "talk") {
            talks_guids.add(campaign_guid)
        } else {
            campaigns_guids.add(campaign_guid)
        }
    }
}
