package com.obvora.internal.data.model.session

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotificationDTO

// Answer to a session start: the user's push and location switches, campaigns and an in-app.
data class PulsateStartAndGetData(
    @SerializedName("opted_out_of_push") @Expose var optedOutOfPush: Boolean = false,
    @SerializedName("user_avatar_url") @Expose var userAvatarUrl: String = "",
    @SerializedName("location_tracking_enabled") @Expose var locationTrackingEnabled: Boolean = false,
    @SerializedName("geofences") @Expose var geofenceList: MutableList<GeofenceDTO>? = null,
    @SerializedName("beacons") @Expose var beaconList: MutableList<BeaconDTO>? = null,
    @SerializedName("in_app_notification") @Expose var inApp: PulsateInAppNotificationDTO? = null,
    var withLocationData: Boolean = false
) {
    val inAppNotification: PulsateInAppNotification? get() = inApp?.asDomainModel()

    // The beacons of the user's campaigns as the server sends them (PulsateBeacon carries no JSON names).
    val beacons: MutableList<PulsateBeacon>? get() = beaconList?.map { PulsateBeacon(it.uuid ?: "", it.major ?: "", it.minor ?: "") }?.toMutableList()

    // The geofences of the user's campaigns as the server sends them (PulsateGeofence carries no JSON names).
    val geofences: MutableList<PulsateGeofence>? get() = geofenceList?.map {
        PulsateGeofence(it.guid ?: "", it.type ?: "", it.name ?: "", it.radius ?: 0, it.lat ?: 0.0, it.lng ?: 0.0, 0.0)
    }?.toMutableList()

    data class GeofenceDTO(
        @SerializedName("guid") @Expose var guid: String? = null,
        @SerializedName("type") @Expose var type: String? = null,
        @SerializedName("name") @Expose var name: String? = null,
        @SerializedName("radius") @Expose var radius: Int? = null,
        @SerializedName("lat") @Expose var lat: Double? = null,
        @SerializedName("lng") @Expose var lng: Double? = null
    )

    data class BeaconDTO(
        @SerializedName("uuid") @Expose var uuid: String? = null,
        @SerializedName("major") @Expose var major: String? = null,
        @SerializedName("minor") @Expose var minor: String? = null
    )
}
