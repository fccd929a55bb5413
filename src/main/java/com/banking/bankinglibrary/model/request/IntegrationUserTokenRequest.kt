/*
 * Requests an integration user token from the receipts service. The URL is the token path plus
 * query parameters for the normalized fiid and the session's institution user id. The previous
 * token is added only when an IntegrationUserTokenInfoObj with one was supplied.
 * IntegrationUserTokenHandler reads the reply.
 */
package com.banking.bankinglibrary.model.request

import android.net.Uri

import app.net.response.IntegrationUserTokenHandler
import app.net.response.ResponseHandler
import session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj
import com.banking.bankinglibrary.utils.Utils

class IntegrationUserTokenRequest : ReceiptsBaseRequest() {

    private val QUERY_INSTITUTION_ID: String = "institutionId"
    private val QUERY_INSTITUTION_USER_ID: String = "institutionUserId"
    private val QUERY_LAST_KNOWN_INTEGRATION_ACCESS_TOKEN: String = "lastKnownIntegrationAccessToken"

    init {
        setMethodType(2)
    }

    override fun getResponseHandler(contentType: String?): ResponseHandler {
        return IntegrationUserTokenHandler()
    }

    override fun getURL(): String {
        // Last known token from the info object, if one was supplied
        val tokenInfo: IntegrationUserTokenInfoObj? = mBaseInfoObj as? IntegrationUserTokenInfoObj
        // With the as? cast, a missing or differently typed info object gives null rather than an
        // exception, so the request is still built, only without the last-known-token parameter.
        val oldToken = tokenInfo?.oldToken
        val baseUrl = Uri.parse(baseUrl)
        val uriBuilder = baseUrl.buildUpon()
        uriBuilder.appendEncodedPath(Utils.getStringResource(R.string.sensibill_integration_user_tokens_url))
        uriBuilder.appendQueryParameter(QUERY_INSTITUTION_ID, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)))
        uriBuilder.appendQueryParameter(QUERY_INSTITUTION_USER_ID, SessionManager.getInstance().institutionUserId)
        // Only null is skipped. An empty oldToken still passes this check and is sent as
        // lastKnownIntegrationAccessToken with an empty value.
        if (oldToken != null) {
            uriBuilder.appendQueryParameter(QUERY_LAST_KNOWN_INTEGRATION_ACCESS_TOKEN, oldToken)
        }
        return uriBuilder.toString()
    }
}
