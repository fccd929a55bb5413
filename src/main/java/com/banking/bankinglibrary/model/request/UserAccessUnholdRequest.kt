/*
 * Builds the gateway call that lifts a hold on a user's access. The init block fixes the method
 * type and a plain-text content type. getRequestHeaders adds the BMA headers and a JSON Accept
 * header. getURL appends a path built from the UserAccessUnholdInfoObj in mBaseInfoObj to
 * mStrBaseUrl. Replies go to P2PAccountsErrorParser.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessUnholdInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

import app.net.response.P2PAccountsErrorParser
import app.net.response.ResponseHandler

class UserAccessUnholdRequest : GatewayServiceRequest() {

    init {
        setMethodType(1)
        setContentType("text/plain")
    }

    @Throws(SecureVaultException::class, UnknownHostException::class, GWSecurityException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers = super.getRequestHeaders()
        // addBMAHeaders fills the map from the superclass in place, so the Accept entry below is
        // added to the same map.
        addBMAHeaders(headers)

        // The Accept header is added so that the server returns JSON in response,
        headers[Utils.getStringResource(R.string.accept)] = "application/json"
        return headers
    }

    override fun getResponseHandler(contentType: String?): ResponseHandler {
        return P2PAccountsErrorParser()
    }

    override fun getURL(): String {
        // Any other bean type in mBaseInfoObj makes this cast throw, so the caller must supply a
        // UserAccessUnholdInfoObj before the URL is built.
        val userAccessUnholdInfoObj = mBaseInfoObj as UserAccessUnholdInfoObj
        // This bean exposes the FIID raw as fIID, so it is normalized here; the arguments fill the
        // resource's placeholders in the order given.
        val suffixUrl = Utils.getFormattedString(R.string.user_access_unhold_url,
                Utils.normalizeDiNumber(userAccessUnholdInfoObj.fIID),
                userAccessUnholdInfoObj.fICustomerId,
                userAccessUnholdInfoObj.userId)
        return StringBuilder().append(mStrBaseUrl).append(suffixUrl).toString()
    }

}
