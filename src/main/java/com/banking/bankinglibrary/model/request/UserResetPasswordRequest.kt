/*
 * Builds the call that resets a user's password for a chosen destination. It uses method type 4
 * with a plain-text body type, and sends the BMA headers plus a JSON Accept header. getURL formats
 * four values from the UserResetPasswordInfoObj in mBaseInfoObj into
 * user_access_reset_password_url. It then appends that path to mStrBaseUrl.
 * UserResetPasswordResponseParser handles the reply.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserResetPasswordInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

import app.net.response.ResponseHandler
import app.net.response.UserResetPasswordResponseParser

class UserResetPasswordRequest : GatewayServiceRequest() {

    init {
        setMethodType(4)
        setContentType("text/plain")
    }

    @Throws(SecureVaultException::class, UnknownHostException::class, GWSecurityException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers = super.getRequestHeaders()
        // The super qualifier changes nothing here, because this class does not override
        // addBMAHeaders.
        super.addBMAHeaders(headers)

        // The Accept header is added so that the server returns JSON in response,
        headers[Utils.getStringResource(R.string.accept)] = "application/json"
        return headers
    }

    override fun getResponseHandler(contentType: String?): ResponseHandler {
        return UserResetPasswordResponseParser()
    }

    override fun getURL(): String {
        // Throws if mBaseInfoObj holds any other bean type.
        val userResetPasswordInfoObj = mBaseInfoObj as UserResetPasswordInfoObj
        // getFIID already returns the normalized FIID, and the four values must follow the
        // placeholder order of the resource string.
        val suffixUrl = Utils.getFormattedString(R.string.user_access_reset_password_url,
                userResetPasswordInfoObj.getFIID(),
                userResetPasswordInfoObj.authId,
                userResetPasswordInfoObj.userId,
                userResetPasswordInfoObj.destinationId)
        return StringBuilder().append(mStrBaseUrl).append(suffixUrl).toString()
    }

}
