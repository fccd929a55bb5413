/*
 * Builds the call that verifies a one-time passcode. It is the only request here that sends a
 * body: getRequestBody passes the VerifyOTPInfoObj to serialize, and that bean carries Simple XML
 * annotations. The URL takes the FIID from the app's fiid resource rather than from the bean. Only
 * the BMA headers are added, and InitiateOTPParser reads the reply.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.VerifyOTPInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

import app.net.response.InitiateOTPParser
import app.net.response.ResponseHandler

class VerifyOTPRequest : GatewayServiceRequest() {

    init {
        setMethodType(1)
    }

    override fun getURL(): String {
        // The URL does not depend on mBaseInfoObj. The normalized resource FIID fills verify_oob.
        return StringBuilder()
                .append(mStrBaseUrl)
                .append(Utils.getFormattedString(R.string.verify_oob, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid))))
                .toString()
    }

    @Throws(Exception::class)
    override fun getRequestBody(): String {
        // The cast throws unless mBaseInfoObj is a VerifyOTPInfoObj.
        val verifyOTPInfoObj = mBaseInfoObj as VerifyOTPInfoObj
        return serialize(verifyOTPInfoObj)
    }

    @Throws(SecureVaultException::class, UnknownHostException::class, GWSecurityException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers = super.getRequestHeaders()
        // Unlike the other requests, no Accept header is set, so the server picks the reply
        // format.
        super.addBMAHeaders(headers)
        return headers
    }

    override fun getResponseHandler(contentType: String?): ResponseHandler {
        return InitiateOTPParser()
    }
}
