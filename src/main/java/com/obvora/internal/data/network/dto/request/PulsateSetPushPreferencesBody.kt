/*
 * Gson request body that nests the opt-out flag beside guid and alias.
 */
package com.obvora.internal.data.network.dto.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * optOut only builds the default push_preferences, so true gives {"opt_out":true}. A
 * push_preferences passed in directly takes its place.
 */
data class PulsateSetPushPreferencesBody(
    @Expose
    @SerializedName("guid")
    val guid: String,
    @Expose
    @SerializedName("alias")
    val alias: String,
    val optOut: Boolean,
    @Expose
    @SerializedName("push_preferences")
    val push_preferences: PulsatePushPreferences = PulsatePushPreferences(optOut)
)
