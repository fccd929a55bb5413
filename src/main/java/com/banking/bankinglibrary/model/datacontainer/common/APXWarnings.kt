package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonClass

/**
 * Product warnings.
 */
@JsonClass(generateAdapter = true)
internal data class APXWarnings(val warning: Array<APXWarning>)
