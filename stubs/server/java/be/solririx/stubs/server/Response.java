// In-process replacement for the app's servers (data.example, codes.example, maps.googleapis.com),
// used by the tests and the launcher: one answer, written with its Content-Length.
package be.solririx.stubs.server;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

final class Response {

    final int status;
    final String contentType;
    final byte[] body;

    Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Response json(JSONObject json) {
        return new Response(200, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An answer without content of its own: the status line repeated as plain text. */
    static Response status(int status) {
        String text = status + " " + reason(status) + "\n";
        return new Response(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static String reason(int status) {
        switch (status) {
            case 200:
                return "OK";
            case 400:
                return "Bad Request";
            case 404:
                return "Not Found";
            case 405:
                return "Method Not Allowed";
            case 503:
                return "Service Unavailable";
            default:
                return "Internal Server Error";
        }
    }
}
