/*
 * Describes one custom tag entry in the update body's custom_tags list; every field is nullable
 * and defaults to null.
 */
package com.obvora.internal.data.network.dto.request.updateuser

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateUpdatePropertyBody(
    @Expose @SerializedName("key") var key: String? = null,
    @Expose @SerializedName("value") var value: String? = null,
    @Expose @SerializedName("type") var type: String? = null,
    @Expose @SerializedName("action") var action: String? = null,
)
