/*
 * Gson request body that sends guid, alias and the tracking flag as one flat object, e.g.
 * {"guid":"g","alias":"a","location_tracking_enabled":false}.
 */
package com.obvora.internal.data.network.dto.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateSetLocationTrackingBody(
    @Expose
    @SerializedName("guid")
    val guid: String,
    @Expose
    @SerializedName("alias")
    val alias: String,
    @Expose
    @SerializedName("location_tracking_enabled")
    val location_tracking_enabled: Boolean
)
