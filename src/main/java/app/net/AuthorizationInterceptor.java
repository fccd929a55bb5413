/*
 * Rebuilds every outgoing OkHttp request with the same URL, method, body and tags, plus a set of
 * identity and signing headers. Most header values come from the SessionManager singleton and the
 * AccountRepository statics. The interceptor throws IllegalStateException when no session id or
 * member number is present, so it only fits clients used after login. The Authorization header is
 * built by RequestSigner from two sources: a key id and secret read from secure storage, chosen by
 * the login class, and the session's own key id and secret. The signature also covers a URL
 * formatted from a resource string and the normalized fiid.
 */
package app.net;

import app.accounts.AccountRepository;

import app.bridge.util.SecurityHelper;

import app.common.DeviceIdProvider;

import prefs.PreferenceKeys;

import app.security.vault.SecureStorage;
import app.security.vault.SecureStorageManager;

import session.SessionManager;

import signing.RequestSigner;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Interceptor that adds authorization headers to each request.
 */
public final class AuthorizationInterceptor implements Interceptor {
    public final AccountRepository sessionRepo;

    /**
     * Intrinsics.checkNotNullParameter throws at once when sessionRepo is null, so the field is
     * never null. Header values are taken from static accessors rather than this field.
     */
    public AuthorizationInterceptor(AccountRepository sessionRepo) {
        Intrinsics.checkNotNullParameter(sessionRepo, "sessionRepo");
        this.sessionRepo = sessionRepo;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Interceptor.Chain realChain = chain;
        Request original = realChain.request();

        // copy the parts of the original request for the rebuilt one
        new LinkedHashMap<>();
        HttpUrl url = original.url();
        String method = original.method();
        RequestBody body = original.body();
        Map tags;
        // Tags are copied into a mutable map here and turned into an unmodifiable one later. The
        // rebuilt request never shares the original's tag map.
        if (original.getTags$okhttp().isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            tags = MapsKt.toMutableMap(original.getTags$okhttp());
        }
        original.headers().newBuilder();

        Headers.Builder authBuilder = new Headers.Builder();
        authBuilder.add("institutionId", AccountRepository.getFiid());
        String sessionId = SessionManager.get().sessionId;
        // A missing session id stops the call with an exception before any network activity, so
        // this interceptor must not be installed on pre-login clients.
        if (sessionId == null) {
            throw new IllegalStateException("[getSessionId] should only be accessed from a logged in context.");
        }
        authBuilder.add("sessionId", sessionId);
        authBuilder.add("institutionUserId", AccountRepository.getCurrentUserId());
        authBuilder.add("userAgent", Utils.getUserAgent(AppConstants.AppType.MOBILE));
        String ipAddress = Utils.getLocalIpAddress();
        // OkHttp rejects null header values, so an unknown local IP is sent as an empty string
        // instead.
        authBuilder.add("originatingIp", ipAddress != null ? ipAddress : "");
        authBuilder.add("offeringId", DeviceIdProvider.getDeviceId());
        // A new UUID is generated on every intercept call, so each request passing through gets
        // its own transactionId.
        authBuilder.add("transactionId", Utils.getUUID());
        // The member number is read from the session's attribute map under "di_member_number"; an
        // absent entry throws just like a missing session id.
        String memberId = SessionManager.get().attributes.get("di_member_number");
        if (memberId == null) {
            throw new IllegalStateException("[getMemberId] should only be accessed from a logged in context.");
        }
        authBuilder.add("member", memberId);
        //sign request

        SecureStorage secureStorage = SecureStorageManager.getStorage(SecurityHelper.getLoginClass());
        String authorization = RequestSigner.generateAuthorizationHeader(
                secureStorage.read(PreferenceKeys.getAuthKeyId()),
                secureStorage.read(PreferenceKeys.getAuthKeySecret()),
                SessionManager.get().keyId,
                SessionManager.get().secret,
                0,
                Utils.getFormattedString(R.string.sso_signature_url, Utils.normalizeDiNumber(Utils.getStringForId(R.string.fiid)))
        );

        authBuilder.add("Authorization",
                authorization);
        // addAll appends the new headers after the original ones, so a header of the same name
        // already on the request is kept alongside, not replaced.
        Headers.Builder headersBuilder = original.headers().newBuilder().addAll(authBuilder.build());
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        Headers authHeaders = headersBuilder.build();
        byte[] emptyBytes = okhttp3.internal.Util.EMPTY_BYTE_ARRAY;
        Map immutableTags;
        // Empty tags become the shared empty map; otherwise a defensive copy is wrapped
        // unmodifiable before being handed to the Request constructor.
        if (tags.isEmpty()) {
            immutableTags = MapsKt.emptyMap();
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
        }
        // OkHttp's five-argument Request constructor is called directly, so only the headers
        // differ from the original.
        Request request = new Request(url, method, authHeaders, body, immutableTags);
        return realChain.proceed(request);
    }
}
