package network.charset;

import java.util.Map;

/** Reads the charset of a response from its Content-Type header. */
public final class CharsetResolver {

    private static final String DEFAULT_CHARSET = "ISO-8859-1";

    private CharsetResolver() {
    }

    /** The charset parameter of Content-Type, or ISO-8859-1 (the HTTP default) when there is none. */
    public static String parseCharset(Map<String, String> headers) {
        if (headers == null) {
            return DEFAULT_CHARSET;
        }
        String contentType = null;
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                contentType = entry.getValue();
                break;
            }
        }
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return DEFAULT_CHARSET;
    }
}
