package apnaserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the app server's stand-in: its path and its parameters, the query string's and
 * the form body's merged (the body's win, as in PHP's $_REQUEST). The app often sends values it
 * has not URL-encoded, so parsing is lenient: split on '&', name up to the first '=', and a value
 * that does not decode is kept as sent.
 */
public class Request {
    private final String method;
    private final String path;
    private final String host;
    private final Map<String, String> params = new LinkedHashMap<>();

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
        parse(ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) return;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** "host:port" as the app addressed this server, for URLs that must point back at it. */
    public String host() {
        return host;
    }

    /** The parameter's value, or "" when it was not sent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    public Map<String, String> params() {
        return params;
    }
}
