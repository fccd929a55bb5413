package com.obvora.internal.features.user.use_case

// The stored user fields that updateUserData can change.
enum class PulsateUserField {
    UPDATE_FIRST_NAME,
    UPDATE_LAST_NAME,
    UPDATE_EMAIL,
    UPDATE_PHONE_NUMBER,
    UPDATE_AVATAR,
    UPDATE_GENDER,
    UPDATE_AGE,
    UPDATE_PRIVACY,
    UPDATE_AUTH,
    UPDATE_LOCATION_UPDATES,
    UPDATE_LOCATION_WITH_BEACONS,
    UPDATE_INAPP,
    UPDATE_PUSH
}
