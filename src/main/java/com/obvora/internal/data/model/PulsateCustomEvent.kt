package com.obvora.internal.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

// A custom or revenue event of the app, sent to the server with its time in seconds.
data class PulsateCustomEvent(
    @field:Expose @field:SerializedName("name") val name: String,
    @field:Expose @field:SerializedName("amount") val amount: Double? = null,
    @field:Expose @field:SerializedName("currency") val currency: String? = null,
    @field:Expose @field:SerializedName("date_time") val dateTime: String
)
