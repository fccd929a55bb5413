package com.obvora.external.pulsate.common

// Gender of the user profile, as the server names it.
enum class PulsateGender(val value: String) {
    MALE("male"),
    FEMALE("female")
}
