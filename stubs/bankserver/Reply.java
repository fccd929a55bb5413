// Stand-in bank server: one answer (status, content type, body, extra headers), with XML/JSON helpers.
package bankserver;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    public final int status;
    public final String contentType;
    public final String body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int status, String contentType, String body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public static Reply xml(String body) {
        return new Reply(200, "application/xml", body);
    }

    public static Reply json(Object value) {
        return new Reply(200, "application/json", value instanceof String ? (String) value : json0(value));
    }

    /** An HTML page whose form posts back to the page's own URL, below the problem of the last post (null: none). */
    public static Reply page(String problem, String formFields) {
        return new Reply(200, "text/html", "<html><body>" + (problem == null ? "" : "<p>" + esc(problem) + "</p>")
                + "<form method=\"post\">" + formFields + "</form></body></html>");
    }

    public static Reply text(int status, String body) {
        return new Reply(status, "text/plain", body);
    }

    public static Reply empty(int status) {
        return new Reply(status, null, null);
    }

    /** An error in the form the caller reads: XML ErrorDataContainer, or JSON for JSON callers. */
    public static Reply error(Exchange ex, int status, String code, String message) {
        if (ex != null && ex.wantsJson()) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("code", code);
            e.put("message", message);
            e.put("localizedMessage", message);
            e.put("statusMessage", message);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("errorType", status < 500 ? "USER_ERROR" : "APP_ERROR");
            info.put("errorCode", code);
            info.put("errorMessage", message);
            e.put("errorInfo", java.util.Collections.singletonList(info));
            return new Reply(status, "application/json", json0(e));
        }
        return new Reply(status, "application/xml", "<Error><errorCode>" + esc(code) + "</errorCode><errorType>"
                + (status < 500 ? "USER_ERROR" : "APP_ERROR") + "</errorType><errorMessage>" + esc(message)
                + "</errorMessage><statusMessage>" + esc(message) + "</statusMessage></Error>");
    }

    /** Element with escaped text; null values give no element. */
    public static String el(String name, Object value) {
        return value == null ? "" : "<" + name + ">" + esc(String.valueOf(value)) + "</" + name + ">";
    }

    public static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Writes maps, collections, arrays, strings, numbers, booleans and null as JSON. */
    public static String json0(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof Collection || v instanceof Object[]) {
            Collection<?> c = v instanceof Collection ? (Collection<?>) v : java.util.Arrays.asList((Object[]) v);
            sb.append('[');
            boolean first = true;
            for (Object o : c) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                write(sb, o);
            }
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            String s = v.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }
}
