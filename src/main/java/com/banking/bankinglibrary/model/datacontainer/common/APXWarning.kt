package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonClass

/**
 * Product warning.
 */
@JsonClass(generateAdapter = true)
internal data class APXWarning(val code: String, val message: String)
