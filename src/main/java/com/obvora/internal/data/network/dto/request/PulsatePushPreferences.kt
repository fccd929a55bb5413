/*
 * Nested JSON object such as {"opt_out": true}, carried inside the push preferences request body.
 */
package com.obvora.internal.data.network.dto.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsatePushPreferences (
    @Expose
    @SerializedName("opt_out")
    val opt_out: Boolean
)
