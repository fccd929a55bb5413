/*
 * Maps an in-app message from server JSON to a PulsateInAppNotification. Gson fills a tree of
 * nullable DTOs: the message holds front parts, each part holds attrs, and each attr may hold an
 * admin. asDomainModel walks that tree in one pass and keeps list order. It swaps each null for an
 * empty string, 0 or an empty list, so every domain field gets a value.
 */
package com.obvora.internal.data.network.dto.response.session.inappnotification

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.session.inappnotification.PulsateFrontAdmin
import com.obvora.internal.data.model.session.inappnotification.PulsateFrontAttr
import com.obvora.internal.data.model.session.inappnotification.PulsateFrontAttrEvents
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppFront
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification

// An in-app message as the server sends it.
data class PulsateInAppNotificationDTO(
    @SerializedName("campaign_guid") @Expose var campaignGuid: String? = null,
    @SerializedName("type") @Expose var type: String? = null,
    @SerializedName("front") @Expose var front: List<FrontDTO>? = null
) {
    /**
     * One front part of the message; its position defaults to 0 and its attrs to an empty list
     * when absent.
     */
    data class FrontDTO(
        @SerializedName("type") @Expose var type: String? = null,
        @SerializedName("position") @Expose var position: Int? = null,
        @SerializedName("attrs") @Expose var attrs: List<AttrDTO>? = null
    )

    /**
     * Flat union of the fields of every attr kind. Unlike the card attrs, no type check chooses
     * among them here, so every field is copied to the domain attr as it is.
     */
    data class AttrDTO(
        @SerializedName("admin") @Expose var admin: AdminDTO? = null,
        @SerializedName("message") @Expose var message: String? = null,
        @SerializedName("placeholder") @Expose var placeholder: String? = null,
        @SerializedName("name") @Expose var name: String? = null,
        @SerializedName("image_url") @Expose var imageUrl: String? = null,
        @SerializedName("width") @Expose var width: Int? = null,
        @SerializedName("height") @Expose var height: Int? = null,
        @SerializedName("text") @Expose var text: String? = null,
        @SerializedName("label") @Expose var label: String? = null,
        @SerializedName("destination_type") @Expose var destinationType: String? = null,
        @SerializedName("in_app_events") @Expose var inAppEvents: List<String>? = null,
        @SerializedName("destination") @Expose var destination: String? = null,
        @SerializedName("destination_url") @Expose var destinationUrl: String? = null
    )

    /**
     * Admin attached to an attr; the JSON key "sid" fills sId. A missing admin still maps to a
     * PulsateFrontAdmin with four empty strings.
     */
    data class AdminDTO(
        @SerializedName("job_title") @Expose var jobTitle: String? = null,
        @SerializedName("name") @Expose var name: String? = null,
        @SerializedName("sid") @Expose var sId: String? = null,
        @SerializedName("avatar_url") @Expose var avatarUrl: String? = null
    )

    /**
     * Each attr becomes a PulsateFrontAttr built from positional arguments, whose order must match
     * its constructor. Each in-app event string is wrapped in a PulsateFrontAttrEvents. For
     * example, a front of two parts, where the first has three attrs and the second has no attrs
     * key, maps to two PulsateInAppFront holding three and zero attrs.
     */
    fun asDomainModel(): PulsateInAppNotification = PulsateInAppNotification(
        campaignGuid = campaignGuid ?: "",
        type = type ?: "",
        front = front?.map { part ->
            PulsateInAppFront(
                part.type ?: "",
                part.position ?: 0,
                part.attrs?.map { attr ->
                    PulsateFrontAttr(
                        PulsateFrontAdmin(
                            attr.admin?.jobTitle ?: "",
                            attr.admin?.name ?: "",
                            attr.admin?.sId ?: "",
                            attr.admin?.avatarUrl ?: ""
                        ),
                        attr.message ?: "",
                        attr.placeholder ?: "",
                        attr.name ?: "",
                        attr.imageUrl ?: "",
                        attr.width ?: 0,
                        attr.height ?: 0,
                        attr.text ?: "",
                        attr.label ?: "",
                        attr.destinationType ?: "",
                        attr.inAppEvents?.map { PulsateFrontAttrEvents(it) } ?: emptyList(),
                        attr.destination ?: "",
                        attr.destinationUrl ?: ""
                    )
                } ?: emptyList()
            )
        } ?: emptyList()
    )
}
