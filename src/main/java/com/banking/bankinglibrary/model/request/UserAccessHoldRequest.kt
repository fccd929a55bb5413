package com.banking.bankinglibrary.model.request

import app.net.response.P2PAccountsErrorParser
import app.net.response.ResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessHoldInfoObj
import com.banking.bankinglibrary.utils.Utils

class UserAccessHoldRequest : GatewayServiceRequest() {
    init {
        setMethodType(1)
        // Declared as text/plain while Accept below asks for JSON.
        setContentType("text/plain");
    }

    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = super.getRequestHeaders()
        super.addBMAHeaders(headers)
        // Set after addBMAHeaders, so this Accept value is the one sent.
        headers[Utils.getStringResource(R.string.accept)] = "application/json"
        return headers
    }

    /**
     * Returns the response handler instance of the request.
     *
     * @return the response handler
     */
    override fun getResponseHandler(contentType: String?): ResponseHandler? {
        // Responses for this request are parsed with P2PAccountsErrorParser.
        return P2PAccountsErrorParser()
    }

    /**
     * Returns the full URL of the request.
     *
     * @return the base URL followed by the relative path of the request
     */
    override fun getURL(): String? {
        // The local is named p2pAccountsInfoObj but must hold a UserAccessHoldInfoObj; the cast
        // throws otherwise, or on null.
        val p2pAccountsInfoObj: UserAccessHoldInfoObj = mBaseInfoObj as UserAccessHoldInfoObj
        // Arguments fill user_access_hold_url in order: the normalized fIID, then fICustomerId and
        // userId as stored.
        val relativeUrl: String? = Utils.getFormattedString(
            R.string.user_access_hold_url,
            Utils.normalizeDiNumber(p2pAccountsInfoObj.fIID),
            p2pAccountsInfoObj.fICustomerId,
            p2pAccountsInfoObj.userId
        )
        return mStrBaseUrl + relativeUrl
    }
}
