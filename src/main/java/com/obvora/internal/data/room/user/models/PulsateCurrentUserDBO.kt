package com.obvora.internal.data.room.user.models

// The alias of the user the SDK currently works for; a single row.
data class PulsateCurrentUserDBO(
    var uid: Long = 1L,
    var alias: String = ""
)
