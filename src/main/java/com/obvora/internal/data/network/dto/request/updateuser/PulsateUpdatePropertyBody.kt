package com.obvora.internal.data.network.dto.request.updateuser

import dd.a_2
import dd.c_2

/**
 * Every field defaults to null, so each may be left unset.
 */
data class PulsateUpdatePropertyBody(
    @a_2 @c_2("key") var key: String? = null,
    @a_2 @c_2("value") var value: String? = null,
    @a_2 @c_2("type") var type: String? = null,
    @a_2 @c_2("action") var action: String? = null,
)
