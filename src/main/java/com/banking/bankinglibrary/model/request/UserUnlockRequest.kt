/*
 * Builds the call that unlocks a user. It uses method type 1, a plain-text content type, the BMA
 * headers and a JSON Accept header. The URL is user_access_unlock_url filled from the
 * UserUnlockInfoObj in mBaseInfoObj and appended to mStrBaseUrl. P2PErrorParser reads the reply.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserUnlockInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

import app.net.response.P2PErrorParser
import app.net.response.ResponseHandler

class UserUnlockRequest : GatewayServiceRequest() {

    init {
        setMethodType(1)
        setContentType("text/plain")
    }

    @Throws(SecureVaultException::class, UnknownHostException::class, GWSecurityException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers = super.getRequestHeaders()
        super.addBMAHeaders(headers)

        // The Accept header is added so that the server returns JSON in response,
        headers[Utils.getStringResource(R.string.accept)] = "application/json"
        return headers
    }

    override fun getResponseHandler(contentType: String?): ResponseHandler {
        return P2PErrorParser()
    }

    override fun getURL(): String {
        // Despite the variable name, the value is a UserUnlockInfoObj, and the cast throws if
        // mBaseInfoObj holds another type.
        val userResetPasswordInfoObj = mBaseInfoObj as UserUnlockInfoObj
        // The values fill the resource placeholders in order; the FIID comes back normalized from
        // getFIID.
        val suffixUrl = Utils.getFormattedString(R.string.user_access_unlock_url,
                userResetPasswordInfoObj.getFIID(),
                userResetPasswordInfoObj.authId,
                userResetPasswordInfoObj.userId)
        // The template joins the base and the suffix, the same concatenation the sibling requests
        // do with StringBuilder.
        return "$mStrBaseUrl$suffixUrl"
    }

}
