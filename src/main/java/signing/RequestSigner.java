/*
 * Builds OAuth 1.0a Authorization header values signed with HMAC-SHA1. sign collects the oauth_*
 * protocol parameters in a sorted map and merges them with the URL's query parameters into one
 * normalized string. It then signs the method, base URI and that string with the consumer and
 * token secrets, and writes the oauth_* parameters plus the signature into the header. encode,
 * decode and hmacSha1 are the shared helpers, and generateAuthorizationHeader is the unchecked
 * entry point.
 */
package signing;

import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;

import android.util.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** OAuth 1.0a (HMAC-SHA1) signing of the app's requests. */
public final class RequestSigner {
    /** The app's OAuth consumer key and app token, set from the FI configuration. */
    public static String consumerKey;
    public static String appToken;

    /**
     * One SecureRandom, created when the class loads, is shared by every nonce.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private RequestSigner() {
    }

    public static String nonce() {
        // Clears the top bit of the random long, then appends the hex of System.nanoTime, so the
        // nonce is two hex runs with no sign character.
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    /**
     * Adds the one-time passcode parameters when a token is in use, under oauth_ names: the
     * Authorization header of net.oauth's OAuthMessage keeps only oauth_* parameters.
     */
    public static void addTotpParams(String tokenId, String passcode, TreeMap<String, String> params) {
        // Nothing is added without a token id; a null passcode is sent as an empty string so the
        // map never holds a null value.
        if (tokenId != null && !tokenId.isEmpty()) {
            params.put("oauth_token_id", tokenId);
            params.put("oauth_token_passcode", nullToEmpty(passcode));
        }
    }

    /**
     * The Authorization header value for a request to the URL. Method type 0 is GET, any other
     * is POST.
     */
    public static String sign(String consumerKey, String consumerSecret, String token, String tokenSecret,
                              int methodType, String url) throws GWSecurityException {
        // A TreeMap keeps its keys in ascending order, so the header built at the end lists its
        // parameters alphabetically.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("oauth_consumer_key", nullToEmpty(consumerKey));
        // oauth_token is left out entirely, rather than sent empty, when there is no token.
        if (token != null && !token.isEmpty()) params.put("oauth_token", token);
        params.put("oauth_nonce", nonce());
        // The timestamp is whole seconds, for example 1700000000123 ms becomes "1700000000".
        params.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        params.put("oauth_signature_method", "HMAC-SHA1");
        params.put("oauth_version", "1.0");

        // Each pair is stored already percent-encoded, because the OAuth sort order is defined on
        // the encoded names and values.
        List<String[]> pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs.add(new String[] {encode(entry.getKey()), encode(entry.getValue())});
        }
        String baseUri = url;
        int query = url.indexOf('?');
        if (query >= 0) {
            baseUri = url.substring(0, query);
            for (String part : url.substring(query + 1).split("&")) {
                // Empty parts from "&&" or a trailing "&" are skipped.
                if (part.isEmpty()) continue;
                int eq = part.indexOf('=');
                pairs.add(new String[] {encode(decode(eq < 0 ? part : part.substring(0, eq))),
                        encode(decode(eq < 0 ? "" : part.substring(eq + 1)))});
            }
        }
        // Sorts by encoded name, then by encoded value, so a=2&a=1 is ordered a=1, a=2 and
        // duplicates are kept.
        Collections.sort(pairs, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                int c = a[0].compareTo(b[0]);
                return c != 0 ? c : a[1].compareTo(b[1]);
            }
        });
        StringBuilder normalized = new StringBuilder();
        for (String[] pair : pairs) {
            if (normalized.length() > 0) normalized.append('&');
            normalized.append(pair[0]).append('=').append(pair[1]);
        }
        // The base string is METHOD&enc(baseUri)&enc(normalized); because the normalized string is
        // encoded again, its "=" and "&" become %3D and %26.
        String baseString = (methodType == 0 ? "GET" : "POST") + '&' + encode(baseUri) + '&' + encode(normalized.toString());
        // The key joins both encoded secrets with "&"; a missing token secret still leaves the
        // trailing "&".
        String key = encode(nullToEmpty(consumerSecret)) + '&' + encode(nullToEmpty(tokenSecret));
        // The signature is added only after the base string is built, so it never signs itself;
        // the query pairs are signed but never written to the header.
        params.put("oauth_signature", hmacSha1(key, baseString));

        StringBuilder header = new StringBuilder("OAuth ");
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) header.append(", ");
            first = false;
            // Values are encoded again here, so the Base64 "+", "/" and "=" of the signature
            // appear as %2B, %2F and %3D.
            header.append(encode(entry.getKey())).append("=\"").append(encode(entry.getValue())).append('"');
        }
        return header.toString();
    }

    /**
     * Same result as sign, but GWSecurityException is rethrown as an unchecked
     * IllegalStateException.
     */
    public static String generateAuthorizationHeader(String consumerKey, String consumerSecret, String token,
                                                     String tokenSecret, int methodType, String url) {
        try {
            return sign(consumerKey, consumerSecret, token, tokenSecret, methodType, url);
        } catch (GWSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmacSha1(String key, String data) throws GWSecurityException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // NO_WRAP keeps the Base64 text on one line, so no line break enters the header.
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new GWSecurityException(e);
        }
    }

    private static String encode(String value) {
        try {
            // URLEncoder does form encoding, so the result is adjusted: a space becomes %20, "*"
            // becomes %2A and "~" stays plain. For example "a b*~" becomes "a%20b%2A~". A literal
            // "+" is already %2B and is not touched.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String value) {
        try {
            // URLDecoder also turns "+" into a space.
            return URLDecoder.decode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nullToEmpty(String value) { return value == null ? "" : value; }
}
