/*
 * Fetches the user access configuration from the gateway. getURL formats the normalized fIID and
 * fICustomerId from the UserAccessInfoObj into the user_access_url path, and
 * UserAccessConfigHandler parses the reply. Headers are the parent's plus the BMA headers, with
 * accept set last.
 */
package com.banking.bankinglibrary.model.request

import app.banking.response.UserAccessConfigHandler
import app.net.response.ResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessInfoObj
import com.banking.bankinglibrary.utils.Utils

class UserAccessRequest : GatewayServiceRequest() {
    init {
        setMethodType(2)
        setContentType("application/json")
    }

    override fun getResponseHandler(contentType: String?): ResponseHandler? {
        return UserAccessConfigHandler()
    }

    /**
     * Declared nullable, but the concatenation below always produces a string. It throws only if
     * mBaseInfoObj is not a UserAccessInfoObj.
     */
    override fun getURL(): String? {
        val userAccessInfoObj: UserAccessInfoObj =
            mBaseInfoObj as UserAccessInfoObj
        val relativeUrl: String? = Utils.getFormattedString(
            R.string.user_access_url,
            Utils.normalizeDiNumber(userAccessInfoObj.fIID),
            userAccessInfoObj.fICustomerId
        )
        return mStrBaseUrl + relativeUrl
    }

    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = super.getRequestHeaders()
        super.addBMAHeaders(headers)
        headers[Utils.getStringResource(R.string.accept)] = "application/json"
        return headers
    }
}
