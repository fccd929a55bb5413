package com.banking.bankinglibrary.model.datacontainer.authentication

import com.banking.bankinglibrary.model.datacontainer.common.APXAdditionalInfo
import com.banking.bankinglibrary.model.datacontainer.common.APXWarnings
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter. Every property defaults to null, so keys absent from the JSON stay
 * null.
 */
@JsonClass(generateAdapter = true)
internal data class APXAuthentication(
        var userName: String? = null,
        var password: String? = null,
        var oldPassword: String? = null,
        var institutionId: String? = null,
        var oneTimePasscode: String? = null,
        var status: Status? = null,
        var phoneNumbers: APXPhoneNumbers? = null,
        var validatedPhoneNumbers: APXPhoneNumbers? = null,
        var validatedTotpToken: APXTOTPToken? = null,
        var privateDevice: Boolean? = null,
        var requestChannel: RequestChannel? = null,
        var alternateCredentialValue: String? = null,
        var alternateCredentialType: AlternateCredentialType? = null,
        var deviceId: String? = null,
        var additionalInfo: APXAdditionalInfo? = null,
        var warnings: APXWarnings?  = null
) {
    /**
     * Moshi matches constants by name, so renaming one changes the JSON value it reads and writes.
     */
    enum class RequestChannel {
        WEB,
        MOBILE_APP,
        OTHER
    }
    /**
     * Matched by constant name, so an unrecognized status string fails parsing rather than
     * becoming null.
     */
    enum class Status {
        SECONDARY_AUTHENTICATION_REQUIRED,
//        The user is required to provide figerprint, touch id or face id authentication in addition to the userName and password.
        VERIFICATION_REQUIRED,
//        The user is required to provide phone number verification in addition to userName and password. This group include OTP, DOB and Last 4 social.
        AUTHENTICATED,
//        The user has been authenticated.
        INITIATED,
//        Auhtentication has started.
        ACCEPTED,
//        The use has been made for the login.
        DENIED,
//        The user denied the authentication request.
        TIMED_OUT,
//        The user did not respond to the authentication request.
        EXCEEDED,
//        The amount of failed login attempt has been exceeded. The account is locked.
        IGNORE,
//        The authentication request has been ignored.
        INVALID,
//        The authentication is not valid.
    }
    /**
     * Serialized by constant name like the other enums, so an unknown type string also fails
     * parsing.
     */
    enum class AlternateCredentialType {
        ANDROID_FINGERPRINT,
//        Android fingerprint.
        FACE_ID
//        Face id.
    }
}
