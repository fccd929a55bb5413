// Stand-in bank server: one request as the operations see it.
package bankserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Exchange {
    public final Bank bank;
    public final String method;
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    /** Request headers, names compared without case. */
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final String body;
    /** The match of the route's path pattern; group(n) gives the path parts. */
    public Matcher match;

    public Exchange(Bank bank, String method, String rawPath, String rawQuery,
                    Map<String, List<String>> headers, byte[] body) {
        this.bank = bank;
        this.method = method.toUpperCase();
        this.path = decode(rawPath == null ? "/" : rawPath);
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                // decoded as a form encodes them: "+" is a space
                query.put(decode((eq < 0 ? pair : pair.substring(0, eq)).replace('+', ' ')), eq < 0 ? "" : decode(pair.substring(eq + 1).replace('+', ' ')));
            }
        }
        if (headers != null) {
            for (Map.Entry<String, List<String>> h : headers.entrySet()) {
                if (h.getKey() != null && h.getValue() != null && !h.getValue().isEmpty()) {
                    this.headers.put(h.getKey(), h.getValue().get(0));
                }
            }
        }
        this.body = body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    public String group(int n) {
        return match.group(n);
    }

    public String header(String name) {
        return headers.get(name);
    }

    public String param(String name) {
        return query.get(name);
    }

    /** Transaction id headers sent with the request, to be returned unchanged. */
    public Map<String, String> echoHeaders() {
        Map<String, String> echo = new LinkedHashMap<>();
        for (Map.Entry<String, String> h : headers.entrySet()) {
            String n = h.getKey().toLowerCase();
            if (n.endsWith("tid") || n.contains("transactionid")) {
                echo.put(h.getKey(), h.getValue());
            }
        }
        return echo;
    }

    public boolean wantsJson() {
        String accept = header("Accept");
        String type = header("Content-Type");
        return (accept != null && accept.contains("json")) || (type != null && type.contains("json"))
                || body.trim().startsWith("{");
    }

    /**
     * A field of the body, whatever its form: XML element or attribute, JSON member, form or
     * OAuth header pair. Names are compared without case.
     */
    public String field(String name) {
        return field(body, name);
    }

    /** The innermost JSON objects of the text, in order: the entries of a request's list. */
    public static List<String> objects(String text) {
        List<String> found = new java.util.ArrayList<>();
        Matcher m = Pattern.compile("\\{[^{}]*\\}").matcher(text);
        while (m.find()) {
            found.add(m.group());
        }
        return found;
    }

    public static String field(String text, String name) {
        if (text == null) {
            return null;
        }
        String n = Pattern.quote(name);
        Pattern[] forms = {
                Pattern.compile("<(?:\\w+:)?" + n + "(?:\\s[^>]*)?>([^<]*)</", Pattern.CASE_INSENSITIVE),
                Pattern.compile("\"" + n + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"", Pattern.CASE_INSENSITIVE),
                Pattern.compile("\"" + n + "\"\\s*:\\s*([-\\w.]+)", Pattern.CASE_INSENSITIVE),
                Pattern.compile("(?:^|[\\s,&?])" + n + "\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE),
                Pattern.compile("(?:^|[\\s,&?])" + n + "\\s*=\\s*'([^']*)'", Pattern.CASE_INSENSITIVE),
                Pattern.compile("(?:^|[\\s,&?])" + n + "=([^&,\\s\"]*)", Pattern.CASE_INSENSITIVE)
        };
        for (Pattern p : forms) {
            Matcher m = p.matcher(text);
            if (m.find()) {
                return unescapeXml(m.group(1).trim());
            }
        }
        return null;
    }

    /** The customer of the open session the request names in a session header; null when it names none. */
    public Bank.User user() {
        for (String h : new String[]{"intuit_seesionId", "intuit_sessionId", "sessionId", "session_id"}) {
            Bank.User u = bank.userBySession(header(h));
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    /** The session id the client chose for its sign-in (sent before the bank opens the session). */
    public String clientSession() {
        for (String h : new String[]{"intuit_seesionId", "intuit_sessionId", "sessionId"}) {
            if (header(h) != null && !header(h).isEmpty()) {
                return header(h);
            }
        }
        return null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String unescapeXml(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}
