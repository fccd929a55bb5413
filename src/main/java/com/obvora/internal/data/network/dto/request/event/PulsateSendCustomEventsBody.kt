/*
 * Holds a batch of in-app custom events together with the user's guid and alias, and Gson writes
 * the list under in_app_events.
 */
package com.obvora.internal.data.network.dto.request.event

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.PulsateCustomEvent

data class PulsateSendCustomEventsBody(
    @field:Expose
    @field:SerializedName("guid")
    val mGuid: String,
    @field:Expose
    @field:SerializedName("alias")
    val mAlias: String,
    @field:Expose
    @field:SerializedName("in_app_events")
    val mCustomEvents: List<PulsateCustomEvent>
) {
}
