package com.obvora.internal.data.network.dto.request.updateuser

import android.app.Application
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

// The user profile and the device it is on, as sent with a user update.
data class PulsateUserBody(
    val application: Application,
    val pulsateUserDataDBO: PulsateUserDataDBO,
    val fcmToken: String,
    val sendPermissions: Boolean,
    @SerializedName("first_name") @Expose val firstName: String = pulsateUserDataDBO.firstName,
    @SerializedName("last_name") @Expose val lastName: String = pulsateUserDataDBO.lastName,
    @SerializedName("email") @Expose val email: String = pulsateUserDataDBO.email,
    @SerializedName("phone") @Expose val phone: String = pulsateUserDataDBO.phoneNumber,
    @SerializedName("gender") @Expose val gender: String = pulsateUserDataDBO.gender,
    @SerializedName("age") @Expose val age: String = pulsateUserDataDBO.age,
    @SerializedName("privacy") @Expose val privacy: String =
        if (pulsateUserDataDBO.privacy) "subscribed" else "unsubscribed",
    @SerializedName("device") @Expose val device: PulsateDeviceBody = PulsateDeviceBody(
        application,
        pulsateUserDataDBO.isInAppEnabled,
        fcmToken,
        sendPermissions
    )
)
