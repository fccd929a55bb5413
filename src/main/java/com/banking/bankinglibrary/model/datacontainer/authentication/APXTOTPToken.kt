package com.banking.bankinglibrary.model.datacontainer.authentication

import com.squareup.moshi.JsonClass

/** The TOTP token validated during an APX login. */
@JsonClass(generateAdapter = true)
data class APXTOTPToken(val id: String)
