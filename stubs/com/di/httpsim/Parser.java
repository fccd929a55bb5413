// Stand-in for the DI httpsim SDK (com.di.httpsim, not served): answers requests from the demo response file (asset httpsim-demo-responses.cfg).
package com.di.httpsim;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * File format, one block per answer:
 * <pre>
 * &gt;&gt;&gt; GET /v2/fis/.+/accounts        (method, or *, then a regular expression over path and query)
 * status: 200                          (optional, 200 by default)
 * Content-type: application/xml        (any number of header lines)
 *                                      (an empty line, then the body up to the next block)
 * &lt;accounts&gt;...&lt;/accounts&gt;
 * </pre>
 * Lines starting with # outside a body are comments. Every answer carries back the request's
 * transaction id headers (names ending in "tid", and transactionId).
 */
public final class Parser {
    private static final Parser INSTANCE = new Parser();

    private final List<Entry> entries = new ArrayList<Entry>();

    public static Parser getInstance() {
        return INSTANCE;
    }

    /** Replaces the loaded answers; true when the text held at least one. */
    public synchronized boolean parse(String configuration) {
        entries.clear();
        if (configuration == null) {
            return false;
        }
        Entry current = null;
        boolean inBody = false;
        StringBuilder body = null;
        for (String line : configuration.split("\r?\n", -1)) {
            if (line.startsWith(">>>")) {
                if (current != null) {
                    current.body = body.toString().trim();
                    entries.add(current);
                }
                String[] parts = line.substring(3).trim().split("\\s+", 2);
                current = new Entry(parts[0], parts.length > 1 ? parts[1] : ".*");
                body = new StringBuilder();
                inBody = false;
            } else if (current == null) {
                continue;
            } else if (inBody) {
                body.append(line).append('\n');
            } else if (line.trim().isEmpty()) {
                inBody = true;
            } else if (!line.startsWith("#")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    String name = line.substring(0, colon).trim();
                    String value = line.substring(colon + 1).trim();
                    if (name.equalsIgnoreCase("status")) {
                        current.status = Integer.parseInt(value);
                    } else {
                        current.headers.put(name, value);
                    }
                }
            }
        }
        if (current != null) {
            current.body = body.toString().trim();
            entries.add(current);
        }
        return !entries.isEmpty();
    }

    /** The answer to a request line such as "GET /accounts?x=1 HTTP/1.1". */
    public synchronized Response getResponse(String requestLine, Map<String, String> headers, String requestBody) {
        String[] parts = requestLine == null ? new String[0] : requestLine.trim().split("\\s+");
        String method = parts.length > 0 ? parts[0] : "";
        String target = parts.length > 1 ? parts[1] : "/";
        Map<String, String> echo = new LinkedHashMap<String, String>();
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                String name = h.getKey() == null ? "" : h.getKey().toLowerCase();
                if (name.endsWith("tid") || name.equals("transactionid")) {
                    echo.put(h.getKey(), h.getValue());
                }
            }
        }
        for (Entry entry : entries) {
            if ((entry.method.equals("*") || entry.method.equalsIgnoreCase(method)) && entry.path.matcher(target).matches()) {
                Map<String, String> out = new LinkedHashMap<String, String>(entry.headers);
                out.putAll(echo);
                return new Response(entry.status, out, entry.body);
            }
        }
        return new Response(404, echo, null);
    }

    private static final class Entry {
        final String method;
        final Pattern path;
        int status = 200;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        String body;

        Entry(String method, String path) {
            this.method = method;
            this.path = Pattern.compile(path);
        }
    }
}
