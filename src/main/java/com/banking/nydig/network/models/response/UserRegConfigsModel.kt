package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonClass

/**
 * Data class that is used to check if user is eligible for registration
 *
 * @property isRegistrationEligible flag to determine if user is eligible for registration
 * **/
@JsonClass(generateAdapter = true)
data class UserRegConfigsModel(
        val isRegistrationEligible: Boolean?
)
