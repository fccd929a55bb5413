/*
 * Fetches the TIN accounts list from the gateway. The TINAccountsInfoObj in mBaseInfoObj supplies
 * fIID, normalized, and fICustomerId for the tin_accounts_url path, and TinAccountsHandler parses
 * the response. Headers follow the parent, BMA, then accept order.
 */
package com.banking.bankinglibrary.model.request

import app.banking.response.TinAccountsHandler
import app.net.response.ResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.TINAccountsInfoObj
import com.banking.bankinglibrary.utils.Utils
import logging.AppLogger

class TINAccountsRequest : GatewayServiceRequest() {
    init {
        setMethodType(2)
        setContentType("application/json")
    }

    override fun getResponseHandler(contentType: String?): ResponseHandler? {
        return TinAccountsHandler()
    }

    override fun getURL(): String {
        // Throws ClassCastException unless the caller set a TINAccountsInfoObj.
        var entitlementsInfoObj: TINAccountsInfoObj = mBaseInfoObj as TINAccountsInfoObj
        val relativeUrl: String? = Utils.getFormattedString(
            R.string.tin_accounts_url,
            Utils.normalizeDiNumber(entitlementsInfoObj.fIID),
            entitlementsInfoObj.fICustomerId
            )
        // The full URL is built once, logged through AppLogger, and returned unchanged.
        val url: String = mStrBaseUrl + relativeUrl
        AppLogger.log("url=${url}")
        return url
    }

    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = super.getRequestHeaders()
        super.addBMAHeaders(headers)
        headers[Utils.getStringResource(R.string.accept)] = "application/json"
        return headers
    }
}
