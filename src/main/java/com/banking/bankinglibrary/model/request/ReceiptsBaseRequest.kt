/*
 * Shared base for the receipts-service requests. It fixes the base URL and the JSON content type,
 * and it builds its own header set instead of the gateway one. getRequestHeaders reads the stored
 * access token and secret for the current login class, signs a URL built from the normalized fiid
 * together with the session's consumer key and secret, and returns that signature with the tid,
 * fiid, customer and offering id headers. Subclasses add only the path, query, body and response
 * handler.
 */
package com.banking.bankinglibrary.model.request

import app.bridge.util.SecurityHelper
import app.common.DeviceIdProvider
import prefs.PreferenceKeys
import app.security.vault.SecureStorage
import app.security.vault.SecureStorageManager
import session.SessionManager
import signing.RequestSigner
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

abstract class ReceiptsBaseRequest : GatewayServiceRequest() {

    /**
     * Read once per instance when it is constructed. Subclasses parse it in getURL and append
     * their own paths to it.
     */
    val baseUrl: String = Utils.getStringResource(R.string.sensibill_base_url)

    override fun getContentType(): String {
        return "application/json"
    }

    override fun getTidHeaderName(): String {
        return Utils.getStringResource(R.string.di_tid)
    }

    /**
     * Does not call super.getRequestHeaders, so the returned map holds only the five entries built
     * below. The signature is recomputed on each call.
     */
    override fun getRequestHeaders(): Map<String, String> {
        val loginClass = SecurityHelper.getLoginClass<SecureStorage>()
        val storage = SecureStorageManager.getStorage(loginClass)

        val requestUrl = Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid))
        // The signed input is the sso_signature_url resource formatted with the fiid, not the URL
        // returned by getURL. The signature therefore does not depend on which receipts endpoint
        // is being called.
        val url = Utils.getFormattedString(R.string.sso_signature_url, requestUrl)
        val signature = RequestSigner.sign(
            storage.read(PreferenceKeys.getAccessTokenKey()),
            storage.read(PreferenceKeys.getAccessSecretKey()),
            SessionManager.getInstance().consumerKey,
            SessionManager.getInstance().consumerSecret,
            1,
            url
        )

        val headerMap =
            mapOf(Pair(R.string.di_tid, Utils.getTidValue()),
                Pair(R.string.di_fiid, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid))),
                Pair(R.string.di_ficustomer, SessionManager.getInstance().custId),
                Pair(R.string.x_oauth1_token, signature),
                Pair(R.string.offering_id, DeviceIdProvider.getOfferingId()))

        // Resolve the string resource ids into the actual header names
        val stringMap = headerMap.mapKeys { Utils.getStringResource(it.key) }.toMutableMap()

        return stringMap
    }
}
