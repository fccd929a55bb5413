package com.banking.bankinglibrary.model.datacontainer.authentication

import com.squareup.moshi.JsonClass

/** The phone numbers an APX login offers or has validated. */
@JsonClass(generateAdapter = true)
data class APXPhoneNumbers(val phoneNumber: Array<String>)
