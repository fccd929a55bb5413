package app.network;

import app.common.AppConfig;

import com.banking.core.net.Environment;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.p_2;
import com.squareup.moshi.q_2;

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

import qk.n_2;
import qk.o_2;
import qk.s_2;
import qk.t_2;
import qk.x_2;

import yj.i_2;

import yn.w_2;

/**
 * Holds one client in static fields shared by every instance. Constructing an ApiClient replaces
 * it, along with the stored environment and session repo.
 */
public class ApiClient {

    /**
     * Response header set by the interceptors to mark whether the response is valid.
     * "true" if the response transactionId matches the request or the response comes from HttpSim,
     * "false" otherwise.
     */
    public static final String IS_VALID_RESPONSE = "is_Valid_Response";
    public static final long REQUEST_TIMEOUT_READ = 60;
    private static w_2 retrofit;

    private static Environment environment;
    private static DeviceInfoSource sessionRepo;
    public static final ClientFactory Companion = new ClientFactory();

    /**
     * Stores the session repo and environment and builds the Retrofit client.
     *
     * @param sessionRepo The session repo is used to get session info
     * @param environment The environment provides the base endpoint of the service.
     */
    public ApiClient(DeviceInfoSource sessionRepo, Environment environment) {
        ApiClient.sessionRepo = sessionRepo;
        ApiClient.environment = environment;
        final Environment environment_ = ApiClient.environment;
        final DeviceInfoSource sessionRepo_ = ApiClient.sessionRepo;
        ApiClient.retrofit = ApiClient.ClientFactory.createRetrofit(environment_, ApiClient.ClientFactory.createHttpClient(sessionRepo_));
    }

    /** Rebuilds the Retrofit client if one was already created. */
    public static final void invalidate() {
        // Does nothing until a constructor has run. After that, the client is rebuilt from the
        // last environment and session repo given.
        if (ApiClient.retrofit != null) {
            final Environment environment_ = ApiClient.environment;
            final DeviceInfoSource sessionRepo_ = ApiClient.sessionRepo;
            ApiClient.retrofit = ApiClient.ClientFactory.createRetrofit(environment_, ApiClient.ClientFactory.createHttpClient(sessionRepo_));
        }
    }

    /**
     * Returns the static client, so a later constructor or invalidate() changes what every
     * instance returns.
     */
    public final w_2 getNetworkClient() {
        final w_2 retrofit_ = ApiClient.retrofit;
        return retrofit_;
    }

    public final BankingApiService createAPI() {
        return this.getNetworkClient().b(BankingApiService.class);
    }

    public static final class ClientFactory {
        public static w_2 createRetrofit(final Environment environment_, final s_2 httpClient) {
            final w_2.b_2 retrofitBuilder = new w_2.b_2();
            retrofitBuilder.a(environment_.getApiURI());
            retrofitBuilder.b = httpClient;
            final q_2.a_2 moshiBuilder = new q_2.a_2();
            moshiBuilder.a(new yf.b_2());
            final JsonAdapter<Date> dateAdapter = new wf.b_2().nullSafe();
            final ArrayList factories = q_2.d;
            if (dateAdapter == null) {
                throw new IllegalArgumentException("jsonAdapter == null");
            }
            moshiBuilder.a(new p_2(Date.class, dateAdapter));
            final q_2 moshi = new q_2(moshiBuilder);
            final bo.a_2 converterFactory = new bo.a_2(moshi);
            retrofitBuilder.d.add(converterFactory);
            return retrofitBuilder.b();
        }

        public static s_2 createHttpClient(final DeviceInfoSource sessionRepo) {
            final s_2.a_2 clientBuilder = new s_2.a_2();
            // HttpSimInterceptor is added before HeaderInterceptor and answers without letting the
            // chain proceed. Interceptors added after it, such as HeaderInterceptor and its
            // transactionId check, are not reached for those calls.
            if (AppConfig.httpSimEnabled) {
                AppLogger.logger.log("Demo App, adding HttpSimRetrofitInterceptor");
                clientBuilder.a(new HttpSimInterceptor());
            }
            clientBuilder.a(new HeaderInterceptor(sessionRepo));
            final TimeUnit seconds = TimeUnit.SECONDS;
            // This is 60 seconds, the same as REQUEST_TIMEOUT_READ; change both together.
            clientBuilder.y = rk.b_2.b(60L, seconds);
            return new s_2(clientBuilder);
        }
    }

    /** Adds session headers and marks responses whose transactionId matches the request. */
    public static final class HeaderInterceptor
            implements qk.p_2 {
        public final String acceptLanguageHeader;
        public final String appIdHeader;
        public final String authorizationHeader;
        public final String callingAppIdHeader;
        public final String institutionIdHeader;
        public final String institutionUserIdHeader;
        public final String offeringIdAliasHeader;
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
            // These method codes are passed to getLocalizedString when the Authorization value is
            // built.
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
        public final x_2 intercept(qk.p_2.a_2 chain) throws IOException {
            vk.f_2 realChain = (vk.f_2) chain;
            t_2 originalRequest = realChain.e;
            new LinkedHashMap<>();
            o_2 url = originalRequest.a;
            String method = originalRequest.b;
            qk.w_2 body = originalRequest.d;
            Map tags_;

            if (originalRequest.e.isEmpty()) {
                tags_ = new LinkedHashMap<>();
            } else {
                tags_ = MapsKt.toMutableMap(originalRequest.e);
            }

            originalRequest.c.e();
            DeviceInfoSource sessionRepo_ = this.sessionRepo;
            n_2.a_2 headersBuilder = new n_2.a_2();
            // Headers of the incoming request are copied first; the session headers below are
            // added after them.
            Iterator<Pair<String, String>> iterator = realChain.e.c.iterator();
            while (iterator.hasNext()) {
                Pair<String, String> pair = iterator.next();
                headersBuilder.a(pair.getFirst(), pair.getSecond());
            }

            headersBuilder.a(this.institutionIdHeader, sessionRepo_.getSessionId());
            headersBuilder.a(this.sessionIdHeader, sessionRepo_.getNetworkType());
            headersBuilder.a(this.institutionUserIdHeader, sessionRepo_.getDeviceModel());
            headersBuilder.a(this.userAgentHeader, sessionRepo_.getUserAgent());
            String originatingIp = sessionRepo_.getBrand();
            // A null brand is sent as an empty originatingIp value.
            headersBuilder.a(this.originatingIpHeader, originatingIp != null ? originatingIp : "");
            headersBuilder.a(this.offeringIdHeader, sessionRepo_.getOsVersion());
            headersBuilder.a(this.transactionIdHeader, sessionRepo_.getTransactionId());
            headersBuilder.a(this.acceptLanguageHeader, sessionRepo_.getLocale());
            headersBuilder.a(this.appIdHeader, sessionRepo_.getCountryCode());
            headersBuilder.a(this.callingAppIdHeader, sessionRepo_.getCountryCode());
            headersBuilder.a(this.offeringIdAliasHeader, sessionRepo_.getOsVersion());
            String authorization = this.authorizationHeader;
            t_2 currentRequest = realChain.e;
            String requestUrl = currentRequest.a.i;
            String requestMethod = currentRequest.b;
            Locale locale = Locale.getDefault();
            // The method is uppercased so lower-case method names still match the cases below.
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
                    // So PATCH and HEAD get code 1, the same as POST.
                    methodType = this.METHOD_POST;
                    break;
            }

            // The Authorization value depends on both the method code and the full request URL, so
            // it is computed for every request.
            headersBuilder.a(authorization, sessionRepo_.getLocalizedString(methodType, requestUrl));
            n_2.a_2 newHeadersBuilder = headersBuilder.c().e();
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            n_2 headers = newHeadersBuilder.c();
            byte[] emptyBytes = rk.b_2.a;
            Map tags;
            // Tags are copied into an unmodifiable map, or an empty map when there are none, so
            // later changes to tags_ don't reach the new request.
            if (tags_.isEmpty()) {
                tags = MapsKt.emptyMap();
            } else {
                tags = Collections.unmodifiableMap(new LinkedHashMap<>(tags_));
            }

            // The new request keeps the original URL, method, body and tags; only the headers
            // differ.
            t_2 newRequest = new t_2(url, method, headers, body, tags);
            x_2 response = realChain.c(newRequest);
            x_2 result;
            // Compares the transactionId header sent with the one returned. The flag is always set
            // to "true" or "false", so every response passing through here carries
            // is_Valid_Response.
            if (i_2.y0(newRequest.c.a(this.transactionIdHeader), response.m.a(this.transactionIdHeader), false)) {
                x_2.a_2 responseBuilder = new x_2.a_2(response);
                responseBuilder.f.a(IS_VALID_RESPONSE, "true");
                result = responseBuilder.a();
            } else {
                x_2.a_2 responseBuilder = new x_2.a_2(response);
                responseBuilder.f.a(IS_VALID_RESPONSE, "false");
                result = responseBuilder.a();
            }
            return result;
        }
    }
}
