/*
 * Builds and holds one process-wide Retrofit client for BankingApiService. The constructor stores
 * the device info source and environment in static fields and builds an OkHttp client;
 * invalidate() later rebuilds the client from those same fields. The client runs
 * HttpSimInterceptor first when AppConfig.httpSimEnabled is set, then HeaderInterceptor.
 * HeaderInterceptor copies each request with session and device headers plus an Authorization
 * value added. It then marks the response with IS_VALID_RESPONSE by comparing the transactionId it
 * sent with the one returned. Because the fields are static, every ApiClient instance shares the
 * client built last, and invalidate() does nothing until a constructor has run.
 */
package app.network;

import app.common.AppConfig;

import com.banking.core.net.Environment;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import deviceapi.DeviceInfoSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import logging.AppLogger;

import kotlin.text.StringsKt;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class ApiClient {

    /**
     * Response header set by the interceptors to mark whether the response is valid.
     * "true" if the response transactionId matches the request or the response comes from HttpSim,
     * "false" otherwise.
     */
    public static final String IS_VALID_RESPONSE = "is_Valid_Response";
    /**
     * Read timeout in seconds. createHttpClient passes the same value 60 as a literal, so changing
     * this constant alone does not change the client's timeout.
     */
    public static final long REQUEST_TIMEOUT_READ = 60;
    /**
     * Shared by all instances and null until the first constructor call; getNetworkClient returns
     * it as is.
     */
    private static Retrofit retrofit;

    /**
     * Kept with sessionRepo so invalidate() can rebuild the client from the same inputs without
     * new arguments.
     */
    private static Environment environment;
    private static DeviceInfoSource sessionRepo;
    /**
     * ClientFactory's methods are static, so this instance carries no state of its own.
     */
    public static final ClientFactory Companion = new ClientFactory();

    /**
     * Stores the session repo and environment and builds the Retrofit client.
     *
     * @param sessionRepo The session repo is used to get session info
     * @param environment The environment provides the base endpoint of the service.
     */
    public ApiClient(DeviceInfoSource sessionRepo, Environment environment) {
        // The static fields are written before the client is built, so a later invalidate() reuses
        // these arguments. A second constructor call replaces the client for every holder of any
        // instance.
        ApiClient.sessionRepo = sessionRepo;
        ApiClient.environment = environment;
        ApiClient.retrofit = ApiClient.ClientFactory.createRetrofit(ApiClient.environment, ApiClient.ClientFactory.createHttpClient(ApiClient.sessionRepo));
    }

    /** Rebuilds the Retrofit client if one was already created. */
    public static final void invalidate() {
        // The null check makes invalidate a no-op before any ApiClient exists, when environment
        // and sessionRepo would also still be null.
        if (ApiClient.retrofit != null) {
            ApiClient.retrofit = ApiClient.ClientFactory.createRetrofit(ApiClient.environment, ApiClient.ClientFactory.createHttpClient(ApiClient.sessionRepo));
        }
    }

    public final Retrofit getNetworkClient() {
        return ApiClient.retrofit;
    }

    /**
     * Each call makes a new service proxy bound to the client current at that moment, so a proxy
     * made before invalidate() keeps using the old client.
     */
    public final BankingApiService createAPI() {
        return this.getNetworkClient().create(BankingApiService.class);
    }

    public static final class ClientFactory {
        /**
         * The base URL comes from environment.getApiURI(). JSON is converted by Moshi with Kotlin
         * reflection support and an RFC 3339 adapter for Date; nullSafe() lets a JSON null become
         * a null Date.
         */
        public static Retrofit createRetrofit(final Environment environment, final OkHttpClient httpClient) {
            final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(environment.getApiURI());
            retrofitBuilder.client(httpClient);
            final Moshi.Builder moshiBuilder = new Moshi.Builder();
            moshiBuilder.add(new KotlinJsonAdapterFactory());
            final JsonAdapter<Date> dateAdapter = new Rfc3339DateJsonAdapter().nullSafe();
            if (dateAdapter == null) {
                throw new IllegalArgumentException("jsonAdapter == null");
            }
            moshiBuilder.add(Date.class, dateAdapter);
            final Moshi moshi = moshiBuilder.build();
            final MoshiConverterFactory converterFactory = MoshiConverterFactory.create(moshi);
            retrofitBuilder.addConverterFactory(converterFactory);
            return retrofitBuilder.build();
        }

        /**
         * Order matters here. OkHttp runs application interceptors in the order they are added,
         * and HttpSimInterceptor builds its response without calling proceed. So when
         * httpSimEnabled is true, HeaderInterceptor and the network are never reached.
         */
        public static OkHttpClient createHttpClient(final DeviceInfoSource sessionRepo) {
            final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            if (AppConfig.httpSimEnabled) {
                AppLogger.logger.log("Demo App, adding HttpSimRetrofitInterceptor");
                clientBuilder.addInterceptor(new HttpSimInterceptor());
            }
            clientBuilder.addInterceptor(new HeaderInterceptor(sessionRepo));
            final TimeUnit seconds = TimeUnit.SECONDS;
            // Only the read timeout is set; connect and write timeouts keep the builder defaults.
            clientBuilder.readTimeout(60L, seconds);
            return clientBuilder.build();
        }
    }

    /** Adds session headers and marks responses whose transactionId matches the request. */
    public static final class HeaderInterceptor
            implements Interceptor {
        /**
         * Header names used by intercept, all assigned once in the constructor.
         */
        public final String acceptLanguageHeader;
        public final String appIdHeader;
        public final String authorizationHeader;
        public final String callingAppIdHeader;
        public final String institutionIdHeader;
        public final String institutionUserIdHeader;
        public final String offeringIdAliasHeader;
        /**
         * Method codes passed to getLocalizedString when building the Authorization value: POST 1,
         * GET 2, DELETE 3, PUT 4.
         */
        public final int METHOD_DELETE;
        public final int METHOD_GET;
        public final int METHOD_POST;
        public final int METHOD_PUT;
        public final String offeringIdHeader;
        public final String originatingIpHeader;
        public final DeviceInfoSource sessionRepo;
        public final String sessionIdHeader;
        public final String transactionIdHeader;
        public final String userAgentHeader;

        public HeaderInterceptor(DeviceInfoSource sessionRepo) {
            this.sessionRepo = sessionRepo;
            METHOD_POST = 1;
            METHOD_GET = 2;
            METHOD_DELETE = 3;
            METHOD_PUT = 4;
            transactionIdHeader = "transactionId";
            institutionIdHeader = "institutionId";
            userAgentHeader = "User-Agent";
            originatingIpHeader = "originatingIp";
            sessionIdHeader = "sessionId";
            offeringIdHeader = "offeringId";
            institutionUserIdHeader = "institutionUserId";
            authorizationHeader = "Authorization";
            offeringIdAliasHeader = "intuit_offeringid";
            acceptLanguageHeader = "Accept-Language";
            appIdHeader = "appId";
            callingAppIdHeader = "callingAppId";
        }

        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            Interceptor.Chain realChain = chain;
            Request originalRequest = realChain.request();
            new LinkedHashMap<>();
            HttpUrl url = originalRequest.url();
            String method = originalRequest.method();
            RequestBody body = originalRequest.body();
            Map originalTags;

            // Tags go into a fresh mutable map when present, so the new request does not share the
            // original's map.
            if (originalRequest.getTags$okhttp().isEmpty()) {
                originalTags = new LinkedHashMap<>();
            } else {
                originalTags = MapsKt.toMutableMap(originalRequest.getTags$okhttp());
            }

            originalRequest.headers().newBuilder();
            Headers.Builder headersBuilder = new Headers.Builder();
            // Existing headers are copied first. Headers.Builder.add keeps duplicates, so a header
            // the caller already set under one of the names below ends up with two values.
            Iterator<Pair<String, String>> iterator = realChain.request().headers().iterator();
            while (iterator.hasNext()) {
                Pair<String, String> pair = iterator.next();
                headersBuilder.add(pair.getFirst(), pair.getSecond());
            }

            // Each added header takes the sessionRepo getter shown under the name in the matching
            // field. For example, institutionId carries getSessionId(), and appId and callingAppId
            // both carry getCountryCode().
            headersBuilder.add(this.institutionIdHeader, this.sessionRepo.getSessionId());
            headersBuilder.add(this.sessionIdHeader, this.sessionRepo.getNetworkType());
            headersBuilder.add(this.institutionUserIdHeader, this.sessionRepo.getDeviceModel());
            headersBuilder.add(this.userAgentHeader, this.sessionRepo.getUserAgent());
            // getBrand() may return null and a null value would make add fail, so it is replaced
            // with an empty string; the other getters are passed as returned.
            String originatingIp = this.sessionRepo.getBrand();
            headersBuilder.add(this.originatingIpHeader, originatingIp != null ? originatingIp : "");
            headersBuilder.add(this.offeringIdHeader, this.sessionRepo.getOsVersion());
            headersBuilder.add(this.transactionIdHeader, this.sessionRepo.getTransactionId());
            headersBuilder.add(this.acceptLanguageHeader, this.sessionRepo.getLocale());
            headersBuilder.add(this.appIdHeader, this.sessionRepo.getCountryCode());
            headersBuilder.add(this.callingAppIdHeader, this.sessionRepo.getCountryCode());
            headersBuilder.add(this.offeringIdAliasHeader, this.sessionRepo.getOsVersion());
            String authorization = this.authorizationHeader;
            Request currentRequest = realChain.request();
            String requestUrl = currentRequest.url().toString();
            String requestMethod = currentRequest.method();
            Locale locale = Locale.getDefault();
            // Upper-casing lets any casing match the switch; for example "get" becomes "GET" and
            // selects METHOD_GET, 2.
            String upperMethod = requestMethod.toUpperCase(locale);

            // Maps the HTTP method to the code used for the authorization value; unknown methods count as POST
            int methodType;
            switch (upperMethod) {
                case "GET":
                    methodType = this.METHOD_GET;
                    break;
                case "PUT":
                    methodType = this.METHOD_PUT;
                    break;
                case "POST":
                    methodType = this.METHOD_POST;
                    break;
                case "DELETE":
                    methodType = this.METHOD_DELETE;
                    break;
                default:
                    methodType = this.METHOD_POST;
                    break;
            }

            // The Authorization value is computed from the method code and the full URL string; a
            // GET passes (2, url).
            headersBuilder.add(authorization, this.sessionRepo.getLocalizedString(methodType, requestUrl));
            Headers.Builder newHeadersBuilder = headersBuilder.build().newBuilder();
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            Headers headers = newHeadersBuilder.build();
            byte[] emptyBytes = okhttp3.internal.Util.EMPTY_BYTE_ARRAY;
            Map tags;
            // Tags are copied into an unmodifiable map, or an empty map when there are none, so
            // later changes to originalTags don't reach the new request.
            if (originalTags.isEmpty()) {
                tags = MapsKt.emptyMap();
            } else {
                tags = Collections.unmodifiableMap(new LinkedHashMap<>(originalTags));
            }

            // The copy keeps the original method and body and uses the rebuilt headers and the
            // frozen tags.
            Request newRequest = new Request(url, method, headers, body, tags);
            Response response = realChain.proceed(newRequest);
            Response result;
            // The comparison is case-sensitive because ignoreCase is false. When both
            // transactionId values are absent, null matches null and the response is marked
            // "true".
            if (StringsKt.equals(newRequest.headers().get(this.transactionIdHeader), response.headers().get(this.transactionIdHeader), false)) {
                Response.Builder responseBuilder = response.newBuilder();
                // addHeader appends, so a response that already carries this header gets a second
                // value.
                responseBuilder.addHeader(IS_VALID_RESPONSE, "true");
                result = responseBuilder.build();
            } else {
                Response.Builder responseBuilder = response.newBuilder();
                responseBuilder.addHeader(IS_VALID_RESPONSE, "false");
                result = responseBuilder.build();
            }
            return result;
        }
    }
}
