/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** JSON requests to the SDK's server over HttpURLConnection. */
public class HttpHelper {

    public static Response postJson(String url, String json) throws IOException {
        return sendJson(url, "POST", json);
    }

    /** Sends the JSON body with the given method; throws MalformedURLException for a bad URL. */
    public static Response sendJson(String url, String method, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new Response(code, connection.getResponseMessage(), read(in));
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        }
    }

    public static class Response {
        private final int httpResponseCode;
        private final String httpResponseMessage;
        private final String responseMessage;

        public Response(int httpResponseCode, String httpResponseMessage, String responseMessage) {
            this.httpResponseCode = httpResponseCode;
            this.httpResponseMessage = httpResponseMessage;
            this.responseMessage = responseMessage;
        }

        public int getHttpResponseCode() {
            return httpResponseCode;
        }

        /** The status line's reason phrase. */
        public String getHttpResponseMessage() {
            return httpResponseMessage;
        }

        /** The response body. */
        public String getResponseMessage() {
            return responseMessage;
        }

        @Override
        public String toString() {
            return httpResponseCode + " " + httpResponseMessage + ": " + responseMessage;
        }
    }
}
