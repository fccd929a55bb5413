/*
 * Fetches TIN account entitlements from the gateway. getURL puts the normalized fIID and the
 * fICustomerId from the TINAccountEntitlementsInfoObj into the relative path, and
 * TinAccountEntitlementsHandler parses the reply.
 */
package com.banking.bankinglibrary.model.request

import app.banking.response.TinAccountEntitlementsHandler
import app.net.response.ResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.TINAccountEntitlementsInfoObj
import com.banking.bankinglibrary.utils.Utils

class TINAccountEntitlementsRequest : GatewayServiceRequest() {
    init {
        setMethodType(2)
        setContentType("application/json")
    }

    override fun getResponseHandler(contentType: String?): ResponseHandler? {
        return TinAccountEntitlementsHandler()
    }

    override fun getURL(): String {
        var entitlementsInfoObj: TINAccountEntitlementsInfoObj =
            mBaseInfoObj as TINAccountEntitlementsInfoObj
        // fIID is normalized before formatting here. The payment-approvals and token-enforcement
        // requests pass their fIID through unchanged.
        val relativeUrl: String? = Utils.getFormattedString(
            R.string.tin_account_entitlements_url,
            Utils.normalizeDiNumber(entitlementsInfoObj.fIID),
            entitlementsInfoObj.fICustomerId
            )
        // String concatenation accepts a nullable right side, so a null relativeUrl is appended as
        // the text null instead of throwing.
        return mStrBaseUrl + relativeUrl
    }

    /**
     * Same chain as the other gateway requests: parent headers, then the BMA headers, then the
     * accept header written last so it wins.
     */
    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = super.getRequestHeaders()
        super.addBMAHeaders(headers)
        headers[Utils.getStringResource(R.string.accept)] = "application/json"
        return headers
    }
}
