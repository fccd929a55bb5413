package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonClass

/**
 * Additional information in key / value pairs.
 */
@JsonClass(generateAdapter = true)
internal data class APXAdditionalInfo(val entry: Array<Entry>) {
  /**
   * A key / value pair.
   */
  @JsonClass(generateAdapter = true)
  data class Entry(val key: String, val value: Any)
}
