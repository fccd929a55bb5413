/*
 * Base for Retrofit-backed commands. execute first looks in the static CacheManager.cache under
 * the subclass's class name. An unexpired entry goes straight to onSuccess on the caller's thread.
 * Otherwise onExecute runs on an IO coroutine. The command is itself the Retrofit Callback<T>:
 * onResponse and onFailure turn every outcome into exactly one of onSuccess(body) or
 * onFailure(ErrorResponse). Server errors carry the HTTP or JSON code. Transport failures carry
 * one of the STATUS_ constants. getCachePolicy defaults to NO_CACHE, so caching applies only to
 * subclasses that override it.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.squareup.moshi.JsonDataException
import app.command.BaseCommand
import app.command.CacheData
import app.command.CacheManager
import dagger.hilt.android.EntryPointAccessors
import di.VaultStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.AppLogger
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * T is the response body type of the Retrofit Call whose results are delivered to onResponse and
 * onFailure.
 */
abstract class BaseNetworkCommand<T> (commandListener: BaseCommand.CommandListener, context: Context) :
    BaseCommand(commandListener), Callback<T> {

    /**
     * These codes are set by onFailure(Call, Throwable) for client-side failures. HTTP codes from
     * the server can also appear in ErrorResponse, so consumers must tell the two apart by value.
     */
    companion object {
        const val STATUS_ERROR = 2001
        const val STATUS_SUCCESS = 2002
        const val STATUS_FAIL = 2004
        const val STATUS_LOGOUT = 2005
        const val STATUS_NO_NETWORK = 2007
        const val STATUS_SERVER_ERROR = 2008
        const val STATUS_UNAUTHORIZED = 2009
        const val STATUS_UNKNOWN_HOST = 2010
        const val STATUS_SERVICE_UNAVAILABLE = 2016
    }

    /**
     * Used for both message fields whenever the server supplies no parseable message.
     */
    private val backendServerErrorMessage: String = "We are unable to display your information at this time. Please try again later."

    /**
     * Coroutine Scope
     */
    private val commandScope = CoroutineScope( SupervisorJob() + Dispatchers.IO )

    /**
     * The instance is resolved through the Hilt entry point at construction. execute reads the
     * static CacheManager.cache rather than this field.
     */
    val cacheManager: CacheManager =
        EntryPointAccessors.fromApplication(context, VaultStore::class.java).cacheManager()

    /**
     * Executes the command: cached data that has not expired is passed to [onSuccess],
     * otherwise the command is run.
     */
    @Suppress("UNCHECKED_CAST")
    override fun execute() {

        // restResponse stays null unless an unexpired cache entry is found. Null selects the
        // network path below.
        var restResponse: Any?  = null

        //if there is a cache policy and there is time remaining to expire
        if (getCachePolicy() != CachePolicy.NO_CACHE) {
            val cachePolicy = getCachePolicy()
            // The key is the runtime class name, so every instance of the same subclass shares one
            // cache entry.
            val cacheKey = getCacheKey()
            if (cachePolicy != CachePolicy.NO_CACHE && cacheKey.isNotEmpty()) {
                //fetch the data from cache, expired entries are removed
                val cacheData = CacheManager.cache[cacheKey] as CacheData?
                if (cacheData != null) {
                    // The comparison is strict. An entry expiring at 1000 ms is used at 999 ms but
                    // removed at 1000 ms.
                    if (System.currentTimeMillis() < cacheData.expirationTimeStamp) {
                        restResponse = cacheData.response
                    } else {
                        CacheManager.cache.remove(cacheKey)
                    }
                }
            } else {
                // Since the outer check already excludes NO_CACHE, this branch is reached only
                // through an empty key.
                AppLogger.d("Cache is NOT Available as either we have NO_CACHE policy or CashMap key is empty.")
            }
        }
        // onExecute runs on Dispatchers.IO. The SupervisorJob means a failing launch does not
        // cancel the scope for later executions.
        if (restResponse == null) commandScope.launch {
            onExecute()
        }
        else onSuccess(restResponse as T)
    }

    /**
     * Runs the command directly when [shouldMakeTheCall] is true, otherwise goes through [execute].
     *
     * @param shouldMakeTheCall
     */

    fun execute(shouldMakeTheCall: Boolean) {
        // true skips the cache lookup entirely and always runs onExecute.
        when (shouldMakeTheCall) {
            true -> commandScope.launch {
                onExecute()
            }
            else -> execute()
        }
    }

    /**
     * returns the Cache Key value to be used as Map key (the Class Full name)
     */
    fun getCacheKey(): String = this.javaClass.name

    /**
     * Cache Policy This is policy which will decide the use of Cache. If NO_CACHE is used then DO NOT
     * check for any current caches.
     */
    open fun getCachePolicy(): CachePolicy = CachePolicy.NO_CACHE

    /**
     * returns the Error object converted from the error body of [response]
     */
    open fun getErrorResponse(response: Response<T>?): ErrorResponse =
        try {
            val errorBody = response?.errorBody()
            // Without an error body, the raw HTTP status code is kept together with the generic
            // message.
            if (errorBody == null) {
                ErrorResponse(response?.raw()?.code, backendServerErrorMessage, backendServerErrorMessage)
            } else {
                // string() consumes the body stream, which can be read only once, so this method
                // reads the error body once per call.
                val errorString = errorBody.string()
                val jsonObj = JSONObject(errorString).run {
                    // "E-401" gives 401 and "500" gives 500. With several dashes, only the part
                    // after the first dash is used. A non-numeric part throws
                    // NumberFormatException, and the catch below falls back to the generic message.
                    val code = getString("code").run {
                        if (this.contains("-")){
                            val splitCode = this.split("-")
                            if(splitCode.isNotEmpty()) Integer.parseInt(splitCode[1]) else Integer.parseInt(splitCode[0])
                        } else Integer.parseInt(this)
                    }
                    // A missing "code" or "message" throws JSONException and leads to the
                    // fallback. A missing "localizedMessage" does not.
                    Triple(code, getString("message"), optString("localizedMessage"))
                }

                ErrorResponse(jsonObj.component1(), jsonObj.component2(), jsonObj.component3())
            }
        }
        catch (e: JSONException) {
            AppLogger.e(e, "JSONException parsing error response")
            ErrorResponse(response?.raw()?.code, backendServerErrorMessage, backendServerErrorMessage)
        }
        catch (e: NumberFormatException) {
            AppLogger.e(e, "NumberFormatException parsing error response")
            ErrorResponse(response?.raw()?.code, backendServerErrorMessage, backendServerErrorMessage)
        }

    /**
     * Upon failure of the call onFailure will be invoked with the [ErrorResponse]
     *
     * @param errResponse @[ErrorResponse]
     */
    abstract fun onFailure(errResponse: ErrorResponse)

    /**
     * Retrofit calls this when no HTTP response arrives. The throwable's type selects the status
     * code passed to onFailure(ErrorResponse).
     */
    override fun onFailure(call: Call<T>, t: Throwable) {

        // These checks only log and do not affect which status is reported.
        if (call.isExecuted) {
            AppLogger.d("Call is executed!")
        } else if (call.isCanceled) {
            AppLogger.d("Call is canceled!")
        }

        t.let {
            // when takes the first matching branch. The socket and host exceptions above
            // IOException keep their own codes, while any other IOException yields
            // STATUS_SERVICE_UNAVAILABLE.
            when (it) {
                is ConnectException -> {
                    AppLogger.e(it, "Retrofit Exception please check the internet connection.").run {
                        onFailure(
                            ErrorResponse(
                                STATUS_NO_NETWORK,
                                backendServerErrorMessage,
                                backendServerErrorMessage
                            )
                        )
                    }
                }
                is SocketException -> {
                    AppLogger.e(it, "Retrofit Exception please check the internet connection.").run {
                        onFailure(
                            ErrorResponse(
                                STATUS_NO_NETWORK,
                                backendServerErrorMessage,
                                backendServerErrorMessage
                            )
                        )
                    }
                }
                is UnknownHostException -> {
                    // UnknownHostException is an IOException but not a SocketException, so it
                    // reaches this branch rather than the ones above.
                    AppLogger.e(it, "Retrofit Exception please check host name or ip address.").run {
                        onFailure(
                            ErrorResponse(
                                STATUS_UNKNOWN_HOST,
                                backendServerErrorMessage,
                                backendServerErrorMessage
                            )
                        )
                    }
                }
                is IOException -> {
                    AppLogger.e(it, "Retrofit Exception, Service is unavailable.").run {
                        onFailure(
                            ErrorResponse(
                                STATUS_SERVICE_UNAVAILABLE,
                                backendServerErrorMessage,
                                backendServerErrorMessage
                            )
                        )
                    }
                }
                is SocketTimeoutException,
                is TimeoutException -> {
                    // java.util.concurrent.TimeoutException is not an IOException, so the
                    // IOException branch does not catch it first.
                    AppLogger.e(it, "Retrofit Exception processing the request/response.").run {
                        onFailure(
                            ErrorResponse(
                                STATUS_FAIL,
                                backendServerErrorMessage,
                                backendServerErrorMessage
                            )
                        )
                    }
                }
                is JsonDataException -> {
                    // Moshi throws JsonDataException as a runtime exception when the body does not
                    // match the expected type.
                    AppLogger.e(it, "Retrofit Exception while parsing the request/response JsonData.").run {
                        onFailure(
                            ErrorResponse(
                                STATUS_ERROR,
                                backendServerErrorMessage,
                                backendServerErrorMessage
                            )
                        )
                    }
                }
                else -> {
                    // Every remaining throwable is reported as STATUS_FAIL.
                    AppLogger.e(it, "Retrofit Exception processing the request/response.").run {
                        onFailure(
                            ErrorResponse(
                                STATUS_FAIL,
                                backendServerErrorMessage,
                                backendServerErrorMessage
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Upon success of the call onSuccess will be invoked with the resulting body; for
     * HTTP 204 (No Content) the body is null.
     *
     * @param response
     */
    abstract fun onSuccess(response: T?)

    /**
     * Retrofit calls this for any HTTP response. A cancelled command only logs and reports
     * nothing.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {

        if (!isCancelled()) {
            when {
                response.isSuccessful && response.body() != null -> {
                    AppLogger.d("Server returned the data!")
                    when  {
                        // The header value must be exactly "true", with matching case. A missing
                        // header gives null, which fails the check. For example, a 200 with a body
                        // but no header goes to onFailure with ErrorResponse(200, generic,
                        // generic), since a successful response has no error body.
                        response.raw().headers["is_Valid_Response"].equals("true", ignoreCase = false) -> {
                            AppLogger.d("Server returned the valid response!")
                            onSuccess(response.body())
                        } else -> {
                            AppLogger.d("${response.raw().code} Server returned the Invalid response! i.e. Invalid exampleco_tid or transaction id")
                            onFailure(getErrorResponse(response))
                        }
                    }
                }

                // Retrofit gives a 204 a null body, so the first branch never matches it. The same
                // validity header is still required before onSuccess(null).
                response.isSuccessful && response.raw().code == 204 -> {
                    AppLogger.d("HTTP 204(No Content): The server has fulfilled the request but does not need to return an entity-body, and might want to return updated meta-information.!")

                    when  {
                        response.raw().headers["is_Valid_Response"].equals("true", ignoreCase = false) -> {
                            AppLogger.d("Server returned the valid response!")
                            onSuccess(null)
                        } else -> {
                            AppLogger.d("${response.raw().code} Server returned the Invalid response! i.e. Invalid exampleco_tid or transaction id")
                            onFailure(getErrorResponse(response))
                        }
                    }
                }

                else -> {
                    AppLogger.d("Server returned the response")
                    when {
                        //                    Server has returned the response and it was successful
                        response.isSuccessful -> {
                            // Any other 2xx, such as a 200 with a null body, is reported to
                            // onFailure with the HTTP code and the generic message.
                            AppLogger.d("Server returned the response and is successful");
                            if (response.body() == null) {
                                AppLogger.d("Server returned the response and is successful but the body is null");
                                onFailure(getErrorResponse(response))
                            }
                        }
                        //                    Server has returned the response and it was was un successful
                        else -> {
                            AppLogger.d("Server returned the response and is NOT successful");
                            when {
                                //                        we have error body from the response
                                response.errorBody() != null -> {
                                    AppLogger.d("Server returned the Error with response errorBody") ;
                                    onFailure(getErrorResponse(response))
                                }
                                else -> {
                                    AppLogger.d("Server returned the Error! with HTTP error code = ${response.raw().code}")
                                    // These cases only log. Every code, including 404 and 400,
                                    // falls through to the same onFailure call.
                                    when(response.raw().code) {
                                        404 -> AppLogger.d("HTTP 404: server returned the Error!")
                                        400 -> AppLogger.d("HTTP 400: server returned the Error!")
                                    }
                                    // For example, a 503 with no error body becomes
                                    // ErrorResponse(503, generic, generic).
                                    onFailure(ErrorResponse(response.raw().code, backendServerErrorMessage, backendServerErrorMessage))
                                }
                            }
                        }
                    }
                }
            }
        } else {
            AppLogger.d("Is this request canceled? : ${call.isCanceled}")
        }
    }
}
