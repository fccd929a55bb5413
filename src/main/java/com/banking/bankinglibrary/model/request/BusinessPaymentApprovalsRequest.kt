/*
 * Builds the gateway request that fetches business payment approvals. getURL reads fIID and authId
 * from the BusinessPaymentApprovalsInfoObj the caller placed in mBaseInfoObj and puts them into
 * the relative path. BusinessPaymentApprovalsHandler parses the reply.
 */
package com.banking.bankinglibrary.model.request

import app.banking.response.BusinessPaymentApprovalsHandler
import app.net.response.ResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.BusinessPaymentApprovalsInfoObj
import com.banking.bankinglibrary.utils.Utils

class BusinessPaymentApprovalsRequest : GatewayServiceRequest() {
    init {
        setMethodType(2)
        setContentType("application/json")
    }

    override fun getResponseHandler(contentType: String?): ResponseHandler? {
        return BusinessPaymentApprovalsHandler()
    }

    /**
     * The cast throws ClassCastException if mBaseInfoObj holds any other type, so the caller must
     * set a BusinessPaymentApprovalsInfoObj before the URL is read.
     */
    override fun getURL(): String {
        var approvalsInfoObj: BusinessPaymentApprovalsInfoObj =
            mBaseInfoObj as BusinessPaymentApprovalsInfoObj

        val relativeUrl: String? = Utils.getFormattedString(
            R.string.payment_approval_url,
            approvalsInfoObj.fIID, approvalsInfoObj.authId
        )
        return mStrBaseUrl + relativeUrl
    }

    /**
     * Starts from the parent's headers and adds the BMA headers. It sets the header named by
     * R.string.accept last, so this value replaces any earlier one under that name.
     */
    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = super.getRequestHeaders()
        super.addBMAHeaders(headers)
        headers[Utils.getStringResource(R.string.accept)] = "application/json"
        return headers
    }
}
