/*
 * Sends the SDK's server requests through OkHttp and turns the answers into domain models. Each
 * public method wraps a blocking get or post in call(), giving a cold Observable that runs on the
 * io scheduler when subscribed. Both get and post go through execute, which turns non-2xx answers
 * into errors, and the base URL lambda is evaluated on every request. Typed answers are parsed by
 * Gson into DTOs and mapped with asDomainModel, while plain actions emit the parsed JSON tree or
 * Unit.
 */
package com.obvora.internal.data.network

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.obvora.internal.data.model.feed.cards.PulsateFeed
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.data.model.feed.thread.PulsateCreateThread
import com.obvora.internal.data.model.session.PulsateGetData
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.data.network.dto.request.session.PulsateStartSessionBody
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedDTO
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOCard
import com.obvora.internal.data.network.dto.response.feed.message.PulsateGetMessageDTO
import com.obvora.internal.data.network.dto.response.feed.message.PulsateMessageDTO
import com.obvora.internal.data.network.dto.response.feed.thread.PulsateCreateThreadDTO
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotificationDTO
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import retrofit2.Response
import okhttp3.ResponseBody.Companion.toResponseBody

// Calls the Pulsate server: queries go as GET parameters, bodies as JSON; a non-2xx answer fails
// the call with retrofit2.HttpException so callers can read its code.
class PulsateRequestManager(
    private val mOkHttpClient: OkHttpClient,
    private val mGson: Gson,
    private val mBaseUrl: () -> String
) {

    private fun execute(request: Request): String {
        // Reads the whole body before checking the status so that an error keeps its text, and use
        // closes the response on both paths. A missing body reads as an empty string.
        mOkHttpClient.newCall(request).execute().use { response ->
            val text = response.body?.string() ?: ""
            // isSuccessful means codes 200 to 299; a 404 with body {} becomes an HttpException
            // whose code is 404 and whose error body is {}.
            if (!response.isSuccessful) {
                throw HttpException(
                    Response.error<Any>(response.code, text.toResponseBody("application/json".toMediaType()))
                )
            }
            return text
        }
    }

    private fun get(path: String, params: Map<String, String>): String {
        // Base and path are joined as plain strings, so the separating slash must be in one of
        // them. A malformed result makes toHttpUrl throw and the Observable fail.
        val url = (mBaseUrl() + path).toHttpUrl().newBuilder()
        // addQueryParameter percent-encodes each key and value.
        params.forEach { (key, value) -> url.addQueryParameter(key, value) }
        return execute(Request.Builder().url(url.build()).get().build())
    }

    private fun post(path: String, body: Any): String {
        // With the Gson from the module graph, only the @Expose fields of the body are written.
        val json = mGson.toJson(body).toRequestBody("application/json; charset=utf-8".toMediaType())
        return execute(Request.Builder().url(mBaseUrl() + path).post(json).build())
    }

    // Like the SDK's Retrofit calls, every call runs on the io scheduler, whatever thread subscribes.
    private fun <T : Any> call(block: () -> T): Observable<T> = Observable.fromCallable(block).subscribeOn(Schedulers.io())

    /**
     * An Observable cannot emit null, so a blank body becomes Unit. Any other text is parsed into
     * a JSON tree, and malformed JSON fails the call.
     */
    private fun answered(text: String): Any = if (text.isBlank()) Unit else JsonParser.parseString(text)

    fun archiveInboxItem(body: Any): Observable<Any> = call { answered(post(PulsateUrl.ARCHIVE, body)) }

    fun endSession(body: Any): Observable<Any> = call { answered(post(PulsateUrl.END_SESSION, body)) }

    fun logoutCurrentUser(body: Any): Observable<Any> = call { answered(post(PulsateUrl.LOGOUT, body)) }

    fun setLocationSettings(body: Any): Observable<Any> = call { answered(post(PulsateUrl.LOCATION_SETTINGS, body)) }

    fun setPrivacy(body: Any): Observable<Any> = call { answered(post(PulsateUrl.PRIVACY, body)) }

    fun setPushPreferences(body: Any): Observable<Any> = call { answered(post(PulsateUrl.PUSH_PREFERENCES, body)) }

    fun updateUser(body: Any): Observable<Any> = call { answered(post(PulsateUrl.UPDATE_USER, body)) }

    /**
     * Suspends until the update request finishes. The answer body is not parsed, and an HTTP or
     * network error resumes the coroutine with that exception.
     */
    suspend fun updateUserKotlin(body: Any) {
        suspendCoroutine<Unit> { cont ->
            call { post(PulsateUrl.UPDATE_USER, body) }
                .subscribe({ cont.resume(Unit) }, { cont.resumeWithException(it) })
        }
    }

    fun sendBeaconEvent(body: Any): Observable<Any> = call { answered(post(PulsateUrl.SEND_BEACON_ACTION, body)) }

    // The log record gets the server's answer or the failure appended.
    fun sendBeaconEvent(pulsateBeaconLogDBO: PulsateBeaconLogDBO, body: Any): Observable<Any> =
        sendBeaconEvent(body)
            .doOnNext { pulsateBeaconLogDBO.beaconEventDetails += "Response - $it\n" }
            .doOnError { pulsateBeaconLogDBO.beaconEventDetails += "Request failed - ${it.message}\n" }

    fun sendGeofenceEvent(body: Any): Observable<Any> = call { answered(post(PulsateUrl.SEND_GEOFENCE_EVENT, body)) }

    // The log record gets the server's answer or the failure appended.
    fun sendGeofenceEvent(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO, body: Any): Observable<Any> =
        sendGeofenceEvent(body)
            .doOnNext { pulsateGeofenceLogDBO.geofenceEventDetails += "Response - $it\n" }
            .doOnError { pulsateGeofenceLogDBO.geofenceEventDetails += "Request failed - ${it.message}\n" }

    /**
     * Gson returns null for an empty body, so this falls back to a default PulsateGetData with
     * empty strings.
     */
    fun getData(params: Map<String, String>): Observable<PulsateGetData> = call {
        mGson.fromJson(get(PulsateUrl.GET_DATA, params), PulsateGetData::class.java) ?: PulsateGetData()
    }

    fun getInbox(params: Map<String, String>): Observable<PulsateFeed> = call {
        (mGson.fromJson(get(PulsateUrl.GET_INBOX, params), PulsateFeedDTO::class.java) ?: PulsateFeedDTO()).asDomainModel()
    }

    /**
     * Makes the same request as getInbox; only the parameters the caller passes differ.
     */
    fun getUnreadMessages(params: Map<String, String>): Observable<PulsateFeed> = getInbox(params)

    fun getInboxItem(params: Map<String, String>): Observable<PulsateFeedItem> = call {
        val text = get(PulsateUrl.GET_INBOX_ITEM, params)
        // Unlike the feed calls, there is no empty fallback: a blank body fails with IOException.
        val card = mGson.fromJson(text, PulsateFeedItemDTOCard::class.java)
            ?: throw IOException("Empty inbox item")
        card.asDomainModel()
    }

    fun getThreadMessages(params: Map<String, String>): Observable<PulsateGetMessage> = call {
        (mGson.fromJson(get(PulsateUrl.GET_MESSAGES, params), PulsateGetMessageDTO::class.java)
            ?: PulsateGetMessageDTO()).asDomainModel()
    }

    /**
     * The answer is an in-app notification. An empty body maps from an empty DTO, so callers can
     * check the result with isValid().
     */
    fun sendCustomEvents(body: Any): Observable<PulsateInAppNotification> = call {
        (mGson.fromJson(post(PulsateUrl.SEND_CUSTOM_EVENT, body), PulsateInAppNotificationDTO::class.java)
            ?: PulsateInAppNotificationDTO()).asDomainModel()
    }

    fun sendMessage(body: Any): Observable<PulsateMessage> = call {
        (mGson.fromJson(post(PulsateUrl.CREATE_MESSAGE, body), PulsateMessageDTO::class.java)
            ?: PulsateMessageDTO()).asDomainModel()
    }

    fun sendNewThread(body: Any): Observable<PulsateCreateThread> = call {
        // Both a blank body and a null domain result fail with IOException.
        mGson.fromJson(post(PulsateUrl.CREATE_TALK, body), PulsateCreateThreadDTO::class.java)?.asDomainModel()
            ?: throw IOException("Empty thread")
    }

    fun startSession(body: PulsateStartSessionBody): Observable<PulsateStartAndGetData> = call {
        // A blank body gives the defaults: push not opted out, tracking off, and no geofences,
        // beacons or in-app.
        mGson.fromJson(post(PulsateUrl.START_SESSION, body), PulsateStartAndGetData::class.java)
            ?: PulsateStartAndGetData()
    }
}
