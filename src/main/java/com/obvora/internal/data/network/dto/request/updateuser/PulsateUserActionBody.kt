/*
 * Describes one user action in the update body's user_actions list; occurredAtArray starts as an
 * empty mutable list, so occurrence times can be appended to the same action.
 */
package com.obvora.internal.data.network.dto.request.updateuser

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateUserActionBody(
    @Expose @SerializedName("guid") var guid: String? = null,
    @Expose @SerializedName("key") var key: String? = null,
    @Expose @SerializedName("type") var type: String? = null,
    @Expose @SerializedName("occurred_at_array") var occurredAtArray: MutableList<String> = arrayListOf(),
)
