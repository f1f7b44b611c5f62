// In-process replacement for the app's servers (data.example, codes.example, maps.googleapis.com),
// used by the tests and the launcher: the parsed request target (path segments and query).
package be.solririx.stubs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Request {

    /** The path without its query, still encoded, e.g. "/maps/api/geocode/json". */
    final String path;
    /** The decoded path segments after the leading '/'. */
    final List<String> segments = new ArrayList<>();
    private final Map<String, List<String>> query = new LinkedHashMap<>();

    /**
     * Throws IllegalArgumentException for a malformed %-escape.
     */
    Request(String target) {
        int mark = target.indexOf('?');
        path = mark < 0 ? target : target.substring(0, mark);
        for (String segment : path.substring(1).split("/", -1)) {
            // in a path a '+' is a plus, not a space
            segments.add(URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        if (mark >= 0) {
            for (String pair : target.substring(mark + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
            }
        }
    }

    /** The first value of a query parameter, or null. */
    String first(String name) {
        List<String> values = query.get(name);
        return values == null ? null : values.get(0);
    }

    /** Every value of a repeated query parameter, in order. */
    List<String> all(String name) {
        List<String> values = query.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }
}
