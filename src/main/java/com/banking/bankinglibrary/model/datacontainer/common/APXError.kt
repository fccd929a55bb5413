package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonClass

/**
 * Product error.
 */
@JsonClass(generateAdapter = true)
internal data class APXError(
  /**
   * Error code.
   */
  val code: String,
  /**
   * Error message / description.
   */
  val message: String
)
