package com.banking.bankinglibrary.model.request

import app.net.response.ResponseHandler
import app.net.response.UserAccessCodeResponseParser
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessCodeInfoObj
import com.banking.bankinglibrary.utils.Utils

class UserAccessCodeRequest : GatewayServiceRequest() {
    init {
        setMethodType(2)
        // The body is declared as text/plain while Accept asks for JSON, so the request and
        // response formats are set separately.
        setContentType("text/plain");
    }

    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = super.getRequestHeaders()
        // Accept is set after addBMAHeaders so that this value is the one sent.
        addBMAHeaders(headers)
        headers[Utils.getStringResource(R.string.accept)] = "application/json"
        return headers
    }


    /**
     * Returns the response handler instance of the request.
     *
     * @return the response handler
     */
    override fun getResponseHandler(contentType: String?): ResponseHandler? {
        return UserAccessCodeResponseParser()
    }

    /**
     * Returns the full URL of the request.
     *
     * @return the base URL followed by the relative path of the request
     */
    override fun getURL(): String? {
        // The cast throws if mBaseInfoObj is null or not a UserAccessCodeInfoObj.
        val userAccessGenerateInfoObj = mBaseInfoObj as UserAccessCodeInfoObj
        // Arguments fill the format in order fIID, authId, userId; fIID is passed as stored,
        // without normalizeDiNumber.
        val relativeUrl: String? = Utils.getFormattedString(
            R.string.user_access_generate_access_code_url,
            userAccessGenerateInfoObj.getFIID(),
            userAccessGenerateInfoObj.authId,
            userAccessGenerateInfoObj.userId
        )
        return mStrBaseUrl + relativeUrl
    }
}
