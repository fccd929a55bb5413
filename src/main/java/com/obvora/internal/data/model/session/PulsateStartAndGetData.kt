package com.obvora.internal.data.model.session

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification

// Answer to a session start: the user's push and location switches, campaigns and an in-app.
data class PulsateStartAndGetData(
    @SerializedName("opted_out_of_push") @Expose var optedOutOfPush: Boolean = false,
    @SerializedName("user_avatar_url") @Expose var userAvatarUrl: String = "",
    @SerializedName("location_tracking_enabled") @Expose var locationTrackingEnabled: Boolean = false,
    @SerializedName("geofences") @Expose var geofences: MutableList<PulsateGeofence>? = null,
    @SerializedName("beacons") @Expose var beacons: MutableList<PulsateBeacon>? = null,
    var inAppNotification: PulsateInAppNotification? = null,
    var withLocationData: Boolean = false
)
