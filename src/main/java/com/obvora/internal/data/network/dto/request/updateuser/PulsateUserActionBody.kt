package com.obvora.internal.data.network.dto.request.updateuser

import dd.a_2
import dd.c_2

/**
 * occurredAtArray starts empty and mutable so times can be appended later.
 */
data class PulsateUserActionBody(
    @a_2 @c_2("guid") var guid: String? = null,
    @a_2 @c_2("key") var key: String? = null,
    @a_2 @c_2("type") var type: String? = null,
    @a_2 @c_2("occurred_at_array") var occurredAtArray: MutableList<String> = arrayListOf(),
)
