/*
 * Maps an admin header that carries a message to its domain attrs, with each missing string filled
 * as empty.
 */
package com.obvora.internal.data.network.dto.response.feed.card.part.attrs

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardAdminHeaderWithMessageAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardAttrs

// The admin header with a message, as the server sends it.
class PulsateCardAdminHeaderWithMessageAttrsDTO(
    @SerializedName("admin") @Expose var admin: PulsateCardAdminHeaderWithMessageAdminAttrsDTO? = null,
    @SerializedName("message") @Expose var message: String? = null,
    @SerializedName("placeholder") @Expose var placeholder: String? = null
) : PulsateCardAttrsDTO() {

    /**
     * Admin fields from the nested JSON "admin" object; the avatar comes from the key
     * "avatar_url".
     */
    data class PulsateCardAdminHeaderWithMessageAdminAttrsDTO(
        @SerializedName("job_title") @Expose var jobTitle: String? = null,
        @SerializedName("name") @Expose var name: String? = null,
        @SerializedName("avatar_url") @Expose var avatarUrl: String? = null
    )

    /**
     * The type argument is ignored: this override always returns header attrs, unlike the base,
     * which switches on the type. A missing admin object still yields an admin with three empty
     * strings.
     */
    override fun asDomainModel(type: String): PulsateCardAttrs = PulsateCardAdminHeaderWithMessageAttrs(
        PulsateCardAdminHeaderWithMessageAttrs.PulsateCardAdminHeaderWithMessageAdmin(
            admin?.jobTitle ?: "",
            admin?.name ?: "",
            admin?.avatarUrl ?: ""
        ),
        message ?: "",
        placeholder ?: ""
    )
}
