/*
 * Asks the receipts service for the integration user of the current session and parses the reply
 * with IntegrationUserParser. No info object is read here: the path comes from string resources,
 * the institution id from the normalized fiid resource, and the user id from SessionManager.
 */
package com.banking.bankinglibrary.model.request

import android.net.Uri

import app.net.response.IntegrationUserParser
import app.net.response.ResponseHandler
import session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

class IntegrationUserRequest : ReceiptsBaseRequest() {

    private val QUERY_INSTITUTION_ID: String = "institutionId"
    private val QUERY_INSTITUTION_USER_ID: String = "institutionUserId"

    init {
        setMethodType(2)
    }

    override fun getResponseHandler(contentType: String?): ResponseHandler {
        return IntegrationUserParser()
    }

    /**
     * appendEncodedPath adds the resource path as given, without escaping. appendQueryParameter
     * encodes each value, so a user id containing characters such as & or = stays inside its own
     * parameter.
     */
    override fun getURL(): String {
        val baseUrl = Uri.parse(baseUrl)
        val uriBuilder = baseUrl.buildUpon()
        uriBuilder.appendEncodedPath(Utils.getStringResource(R.string.sensibill_integration_users_url))
        uriBuilder.appendQueryParameter(QUERY_INSTITUTION_ID, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)))
        uriBuilder.appendQueryParameter(QUERY_INSTITUTION_USER_ID, SessionManager.getInstance().institutionUserId)
        return uriBuilder.toString()
    }
}
