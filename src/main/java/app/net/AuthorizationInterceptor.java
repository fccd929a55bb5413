package app.net;

import app.accounts.AccountRepository;

import app.bridge.util.SecurityHelper;

import app.common.DeviceIdProvider;

import app.prefs.PreferenceKeys;

import app.security.vault.SecureStorage;
import app.security.vault.SecureStorageManager;

import app.session.SessionManager;

import app.signing.RequestSigner;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import qk.n_2;
import qk.o_2;
import qk.p_2;
import qk.t_2;
import qk.w_2;
import qk.x_2;

/**
 * Interceptor that adds authorization headers to each request.
 */
public final class AuthorizationInterceptor implements p_2 {
    public final AccountRepository sessionRepo;

    public AuthorizationInterceptor(AccountRepository sessionRepo) {
        Intrinsics.checkNotNullParameter(sessionRepo, "sessionRepo");
        this.sessionRepo = sessionRepo;
    }

    @Override
    public final x_2 intercept(p_2.a_2 chain) throws IOException {
        vk.f_2 realChain = (vk.f_2) chain;
        t_2 original = realChain.e;

        // copy the parts of the original request for the rebuilt one
        new LinkedHashMap<>();
        o_2 url = original.a;
        String method = original.b;
        w_2 body = original.d;
        Map tags;
        // An empty tag map gets a fresh map, and otherwise the tags are copied into a mutable map.
        if (original.e.isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            tags = MapsKt.toMutableMap(original.e);
        }
        original.c.e();

        n_2.a_2 authBuilder = new n_2.a_2();
        authBuilder.a("institutionId", AccountRepository.getFiid());
        String sessionId = SessionManager.get().sessionId;
        // Requests through this interceptor need a logged-in session. Without one, an
        // IllegalStateException is thrown before the request is sent.
        if (sessionId == null) {
            throw new IllegalStateException("[getSessionId] should only be accessed from a logged in context.");
        }
        authBuilder.a("sessionId", sessionId);
        authBuilder.a("institutionUserId", AccountRepository.getCurrentUserId());
        authBuilder.a("userAgent", Utils.getUserAgent(AppConstants.AppType.MOBILE));
        String ipAddress = Utils.getLocalIpAddress();
        // A missing local IP is sent as an empty header value rather than left out.
        authBuilder.a("originatingIp", ipAddress != null ? ipAddress : "");
        authBuilder.a("offeringId", DeviceIdProvider.getDeviceId());
        // Each intercepted request gets a new transaction id.
        authBuilder.a("transactionId", Utils.getUUID());
        String memberId = SessionManager.get().attributes.get("di_member_number");
        if (memberId == null) {
            throw new IllegalStateException("[getMemberId] should only be accessed from a logged in context.");
        }
        authBuilder.a("member", memberId);
        //sign request

        SecureStorage secureStorage = SecureStorageManager.getStorage(SecurityHelper.getLoginClass());
        // The signature combines the stored auth key id and secret with the session's keyId and
        // secret.
        String authorization = RequestSigner.generateAuthorizationHeader(
                secureStorage.read(PreferenceKeys.getAuthKeyId()),
                secureStorage.read(PreferenceKeys.getAuthKeySecret()),
                SessionManager.get().keyId,
                SessionManager.get().secret,
                0,
                Utils.getFormattedString(R.string.sso_signature_url, Utils.normalizeDiNumber(Utils.getStringForId(R.string.fiid)))
        );

        authBuilder.a("Authorization",
                authorization);
        n_2.a_2 headersBuilder = authBuilder.c().e();
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        n_2 authHeaders = headersBuilder.c();
        byte[] emptyBytes = rk.b_2.a;
        Map immutableTags;
        // Empty tags use the shared empty map. Otherwise an unmodifiable copy is used, so later
        // changes to tags cannot reach the request.
        if (tags.isEmpty()) {
            immutableTags = MapsKt.emptyMap();
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
        }
        t_2 request = new t_2(url, method, authHeaders, body, immutableTags);
        return realChain.c(request);
    }
}
