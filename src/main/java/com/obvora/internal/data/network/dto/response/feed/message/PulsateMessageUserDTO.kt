/*
 * Carries the avatar and full name of a message's user from JSON to a PulsateMessageUser, with
 * hand-written equality and a 31-based hash over both fields.
 */
package com.obvora.internal.data.network.dto.response.feed.message

import com.obvora.internal.data.model.feed.messages.PulsateMessageUser
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateMessageUserDTO(
    @SerializedName("avatar")
    @Expose
    var avatar: String? = null,
    @SerializedName("fullname")
    @Expose
    var fullname: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is PulsateMessageUserDTO) return false
        return avatar == other.avatar &&
                fullname == other.fullname
    }

    override fun hashCode(): Int {
        var result = avatar?.hashCode() ?: 0
        result = 31 * result + (fullname?.hashCode() ?: 0)
        return result
    }

    /**
     * A null avatar or fullname maps to an empty string, matching the blank user that
     * PulsateMessageDTO builds when user is absent.
     */
    fun asDomainModel(): PulsateMessageUser = PulsateMessageUser(
        avatar = avatar ?: "",
        fullname = fullname ?: ""
    )
}
