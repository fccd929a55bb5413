/*
 * Reads company information from the gateway for token enforcement. fIID and companyId from the
 * TokenEnforcementInfoObj are placed into the company_info_url path as given, with no
 * normalization, and TokenEnforcementHandler parses the reply.
 */
package com.banking.bankinglibrary.model.request

import app.banking.response.TokenEnforcementHandler
import app.net.response.ResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.TokenEnforcementInfoObj
import com.banking.bankinglibrary.utils.Utils

class TokenEnforcementRequest : GatewayServiceRequest() {
    init {
        setMethodType(2)
        setContentType("application/json")
    }

    override fun getResponseHandler(contentType: String?): ResponseHandler? {
        return TokenEnforcementHandler()
    }

    /**
     * The cast fails with ClassCastException for any other info object type.
     */
    override fun getURL(): String {
        var enforcementInfoObj: TokenEnforcementInfoObj =
            mBaseInfoObj as TokenEnforcementInfoObj

        val relativeUrl: String? = Utils.getFormattedString(
            R.string.company_info_url,
            enforcementInfoObj.fIID, enforcementInfoObj.companyId
        )
        return mStrBaseUrl + relativeUrl
    }

    /**
     * The accept header is set after the BMA headers, so it overrides any accept value those add.
     */
    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = super.getRequestHeaders()
        super.addBMAHeaders(headers)
        headers[Utils.getStringResource(R.string.accept)] = "application/json"
        return headers
    }
}
