// Stand-in bank server: business banking, the security code check of an approval (request type 2024).
package bankserver;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Paths after base_url (normalized fiid %1$s):
 * <pre>
 * 2024 POST /v5/fis/%1$s/oob/verify     AuthToken{mfaInfo/oneTimePasscode, mfaInfo/chosenDestination/{id, protocol}, authInfo/authId}
 *                                       answers AuthToken{mfaStatus ACCEPTED, shortLivedMfaToken}; a wrong code is refused
 * </pre>
 * A business user's security token (VIP) shows a six-digit code that changes every 30 seconds
 * ({@link #tokenCode}); the code of the current or the previous period is accepted. Three wrong
 * codes in a row lock the token.
 */
public final class BusinessOperations implements BankServer.Operations {

    static final int MAX_FAILURES = 3;

    /** Wrong codes in a row, by user name. */
    final Map<String, Integer> failures = new HashMap<>();

    @Override
    public void register(BankServer s) {
        s.on("POST", "(?i)/v5/fis/[^/]+/oob/verify/?", this::verifyCode);
    }

    private synchronized Reply verifyCode(Exchange ex) {
        Bank.User u = CoreOperations.signedIn(ex);
        if (u == null) {
            return Reply.error(ex, 401, "SESSION_EXPIRED", "Your session has ended. Sign in again.");
        }
        String authId = ex.field("authId");
        if (authId != null && !authId.equals(u.authId)) {
            return Reply.error(ex, 400, "MFA_AUTH_MISMATCH", "The approval does not belong to this user.");
        }
        int failed = failures.getOrDefault(u.userName, 0);
        if (failed >= MAX_FAILURES) {
            return Reply.error(ex, 400, "MFA_LOCKED", "Too many wrong security codes. Your token is locked.");
        }
        String code = ex.field("oneTimePasscode");
        long period = System.currentTimeMillis() / 30_000L;
        if (code == null || !(code.equals(tokenCode(u, period)) || code.equals(tokenCode(u, period - 1)))) {
            failures.put(u.userName, failed + 1);
            return Reply.error(ex, 400, "MFA_INVALID_CODE", "The security code is not correct.");
        }
        failures.remove(u.userName);
        return Reply.xml("<AuthToken>" + Reply.el("mfaStatus", "ACCEPTED")
                + Reply.el("shortLivedMfaToken", "mfa-" + UUID.randomUUID()) + "</AuthToken>");
    }

    /** What the user's security token shows now. */
    public static String tokenCode(Bank.User u) {
        return tokenCode(u, System.currentTimeMillis() / 30_000L);
    }

    /** Time-based code (HOTP over the 30-second period) keyed by the user's authentication id. */
    static String tokenCode(Bank.User u, long period) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(u.authId.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(period).array());
            int o = h[h.length - 1] & 0x0f;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1_000_000);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
