package com.obvora.internal.data.room.user.models

// A changed user property queued for sending; one row per property.
class PulsateUserUpdateDBO(
    propertyName: String,
    updateType: String,
    propertyValue: String,
    valueType: String,
    generatedAt: Long
) {
    var key: String = propertyName
    var type: String = updateType
    var value: String = propertyValue
    var valueType: String = valueType
    var occuredAt: Long = generatedAt
}
