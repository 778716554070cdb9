/*
 * Sends configuration requests and uploads through a RequestSender, using one CookieHeader whose
 * header string is rebuilt before every request. getConfiguration and post fetch configuration
 * over GET and pass the response through handleResponse, which turns status codes into exceptions
 * or the body text. The upload calls pick a URL from the ValueResolver, rebuild the cookie header,
 * set the client-key and optional correlation and group headers, and return whether the response
 * was accepted. sendEvent and sendBytes first encode their input with the PayloadEncoder key and
 * settings, then delegate to sendEncrypted or sendKeyed. The cookie header and the header map are
 * instance state rewritten by each send, so building a header must come before the post that reads
 * it.
 */
package com.soltefen.mobile.config;

import android.text.TextUtils;
import android.util.Pair;

import com.soltefen.mobile.dispatch.TransferStats;
import com.soltefen.mobile.filter.PayloadEncoder;
import com.soltefen.mobile.network.RequestSender;
import com.soltefen.mobile.crypto.EncryptionSettings;
import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.exceptions.internal.UndefinedApplicationException;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.Formatting;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;

public class HttpDispatcher implements ReportTransport {

    private static final Logger logger = LogFactory.getLogger(HttpDispatcher.class);

    private final RequestSender httpClient;
    private final PayloadEncoder serializer;
    private final ValueResolver urlBuilder;
    private final TaskDispatcher.TaskDescriptor request;
    /**
     * Public and shared by every request: each send rebuilds its header string before posting, and
     * cookie() returns whatever was built last.
     */
    public final CookieHeader cookies;
    /**
     * Shared by all sends. Each send removes the correlation and group keys a previous call put
     * before adding its own.
     */
    private final Map<String, String> headers;

    /**
     * C'tor.
     * @param client The underlying dispatcher client.
     * @param request the dispatch request.
     * @param resolver The Host and URL resolver.
     * @param serializer The payload serializer.
     * @param sessionId Current session id
     */
    public HttpDispatcher(RequestSender client, TaskDispatcher.TaskDescriptor request, ValueResolver resolver, PayloadEncoder serializer, String sessionId) {
        this.request = request;
        httpClient = client;
        urlBuilder = resolver;
        this.serializer = serializer;
        // The request token becomes the app id, and the request URL is stored as the CLSINTEGRID
        // cookie when it is not null.
        cookies = new CookieHeader(request.getToken(), request.getHeaders(), request.getUrl());
        CookieHeader.setSessionId(cookies, sessionId);
        headers = new HashMap<>();
        // Set once here; later sends change only the client-key, correlation and group entries.
        headers.put("Content-Type", "application/octet-stream");
    }

    /**
     * Maps status codes to outcomes: 404 throws UndefinedApplicationException, -1 throws
     * ConnectException with the body as message, any other non-200 code such as 500 throws
     * ConnectException naming that code, and a 200 with a null or empty body also throws
     * UndefinedApplicationException.
     */
    private String handleResponse(RequestSender.Response result) throws UndefinedApplicationException, ConnectException {
        int status = result.getStatusCode();
        // Zero and negative codes are not logged here.
        if (status > 0) {
            logger.log('i',"Fetch app configuration result %d", status);
        }
        if (status == 404) {
            logger.log('w', "No application configuration for app %s", request.getToken());
            throw new UndefinedApplicationException(request.getToken());
        } else if (status == -1) {
            logger.log('e', "Error fetching application configuration: %s", result.getBody());
            throw new ConnectException(result.getBody());
        } else if (status != 200) {
            logger.log('w', "Unexpected state, response should be 200");
            throw new ConnectException("Error fetching application configuration: HTTP error " + status);
        }
        String body = result.getBody();
        if (TextUtils.isEmpty(body)) {
            throw new UndefinedApplicationException(body);
        }
        return body;
    }

    /**
     * Copies CUID from the request JSON into the live cookie map, so it stays in every header
     * built afterwards, uploads included; a JSON read failure is only logged.
     */
    private void addUserCookie() {
        if (request.toJson().has("CUID")) {
            try {
                String id = request.toJson().getString("CUID");
                Map<String,String> cookies = CookieHeader.getCookies(this.cookies);
                cookies.put("CUID", id);
                logger.log('d', "put cookie %s=%s", "CUID", id);
            } catch (JSONException e) {
                logger.log('e', "failed add user id into cookie", e);
            }
        }
    }

    /**
     * Uses the request id, or the request type when the id is null, as the first argument to
     * resolve.
     */
    private String buildConfigUrl() {
        String id = request.getId();
        if (id == null) {
            id = request.getType();
        }
        return urlBuilder.resolve(id, request.getToken());
    }

    /**
     * Same id fallback as buildConfigUrl, but resolves through lookup for the secret-key request.
     */
    private String buildSecretKeyUrl() {
        String id = request.getId();
        if (id == null) {
            id = request.getType();
        }
        return urlBuilder.lookup(id, request.getToken());
    }

    /**
     * Retrieves the secretKey configuration.
     * @return The application configuration in a JSON encoded string.
     * @throws ConnectException in case no connectivity.
     * @throws UndefinedApplicationException in case the app hasn't been defined in the config service.
     */
    @Override
    public String getConfiguration() throws ConnectException, UndefinedApplicationException {
        String url = buildSecretKeyUrl();
        logger.log('d',"secret Key Config Url %s", url);
        // Type index 3 with sequence 0 marks this header; it must be built before get reads
        // cookie().
        cookies.buildEventHeader(request.getSession(), 0, EventType.configuration, 3);
        // No request parameters are sent with this fetch.
        return handleResponse(httpClient.get(url, cookies, null));
    }

    /**
     * Fetches the application configuration.
     * @param data The request parameters.
     * @return The application configuration in a JSON encoded string.
     * @throws ConnectException in case no connectivity.
     * @throws UndefinedApplicationException in case the app hasn't been defined in the config service.
     */
    @Override
    public String post(final Map<String, String> data) throws UndefinedApplicationException, ConnectException {
        String url = buildConfigUrl();
        logger.log('d',"Application Configuration url %s", url);
        // CUID is added before the header is built, because the header text is taken from the
        // cookie map at build time.
        addUserCookie();
        cookies.buildEventHeader(request.getSession(), 0, EventType.configuration, 2);
        return handleResponse(httpClient.get(url, cookies, data));
    }

    @Override
    public boolean sendJson(String url, Object json, Map<String, String> attachments, String sessionId, final TransferStats stats) {
        logger.log('d',"http info : [url : %s; headers : %s]", url, attachments);
        // Uses the screenshot-style header, and the caller's attachments are sent as headers in
        // place of the shared map.
        cookies.buildScreenshotHeader(sessionId);
        return httpClient.post(url, json, attachments, cookies, stats).isAccepted();
    }

    @Override
    public boolean sendEvent(String json, String clientKey,
                            int sequence, EventType type,
                            UUID correlationUUID, String groupKey, TransferStats stats) {
        Objects.requireNonNull(json, "json");
        // The serializer supplies a key and encryption settings together; the settings drive the
        // encoding and the key becomes the client-key header in sendEncrypted.
        Pair<String, EncryptionSettings> pair = this.serializer.getKeyAndSettings();
        byte[] serialized = this.serializer.encodeJson(json, pair.second);
        return sendEncrypted(serialized, clientKey, sequence, type, pair.first, correlationUUID, groupKey, stats);
    }

    @Override
    public boolean sendEncrypted(byte[] metadata, String sessionId, int sequence, EventType type,
                                 String key, UUID correlationUUID, String groupKey, TransferStats stats) {
        Objects.requireNonNull(metadata, "metadata");
        // Type index 0 is used in the header for encrypted event uploads.
        cookies.buildEventHeader(sessionId,sequence,type, 0);
        String url = urlBuilder.lookupFull(request.getType(), request.getToken(), sessionId, sequence, request.isSecure());
        logger.log('d',"Json url %s", url);
        headers.put("X-Glassbox-Client-Key", key);
        // Old correlation and group values are cleared first, so a call without them never reuses
        // values from the previous send.
        headers.remove("X-Glassbox-Correlation-UUID");
        headers.remove("X-Glassbox-Group-Key");
        // A null UUID or an empty group key leaves that header out.
        if(null != correlationUUID) {
            headers.put("X-Glassbox-Correlation-UUID", correlationUUID.toString());
        }
        if(!TextUtils.isEmpty(groupKey)) {
            headers.put("X-Glassbox-Group-Key", groupKey);
        }
        return httpClient.post(url, metadata, headers, cookies, stats).isAccepted();
    }

    @Override
    public boolean sendSized(byte[] data, String sessionId, int size, String token, int type, final TransferStats stats) {
        Objects.requireNonNull(data, "metadata");
        // Only 0 and 1 are accepted because type indexes the type names used in the batch header.
        if (type != 0 && type != 1) {
                throw new IllegalArgumentException("Type " + type + " is not supported");
        }
        cookies.buildBatchHeader(sessionId, size, type);
        String url = urlBuilder.resolveWithFlag(request.getType(), request.getToken(), sessionId, request.isSecure());
        logger.log('d',"batch url %s", url);
        headers.put("X-Glassbox-Client-Key", token);
        // Batch uploads carry neither optional header, so both are cleared.
        headers.remove("X-Glassbox-Correlation-UUID");
        headers.remove("X-Glassbox-Group-Key");
        return httpClient.post(url, data, headers, cookies, stats).isAccepted();
    }

    @Override
    public boolean sendKeyed(byte[] data, String sessionId, int eventSequence, String token, UUID correlationUUID, final TransferStats stats) {
        // Header type index 1 with event type userEvent; only the correlation header may be added,
        // and a group key left by an earlier sendEncrypted is removed.
        String url = urlBuilder.resolveFull(request.getType(), request.getToken(), sessionId, eventSequence, request.isSecure());
        logger.log('d',"screenshot url %s", url);
        cookies.buildEventHeader(sessionId, eventSequence, EventType.userEvent, 1);
        headers.put("X-Glassbox-Client-Key", token);
        headers.remove("X-Glassbox-Correlation-UUID");
        headers.remove("X-Glassbox-Group-Key");
        if(null != correlationUUID) {
            headers.put("X-Glassbox-Correlation-UUID", correlationUUID.toString());
        }
        return httpClient.post(url, data, headers, cookies, stats).isAccepted();
    }

    /**
     * Dispatch Bytes source
     * @param screenshot the buffer which is read
     * @param sessionId the session Id
     * @param eventSequence the sequence of the specific event
     * @param correlationUUID the correlationUUID
     * @param stats the transfer stats
     * @return whether the payload was accepted
     */
    @Override
    public boolean sendBytes(byte[] screenshot, String sessionId, int eventSequence,
                             UUID correlationUUID, final TransferStats stats) {
        // Encodes the raw bytes with the serializer settings and passes the matching key to
        // sendKeyed as the client-key token.
        Pair<String, EncryptionSettings> pair = this.serializer.getKeyAndSettings();
        byte[] payload = this.serializer.encodeBytes(screenshot, pair.second);
        return sendKeyed(payload, sessionId, eventSequence, pair.first, correlationUUID, stats);
    }

    /**
     * Holds the base cookie map and the last built header string; each build method overwrites
     * batchHeader, and cookie() returns it to the sender.
     */
    public static class CookieHeader implements RequestSender.RequestContext {
        /**
         * Indexed by task status or batch type; an index outside 0 to 3 throws
         * ArrayIndexOutOfBoundsException when a header is built.
         */
        private static final String[] typeNames = new String[] {"a", "s", "c", "d"};

        private String batchHeader;
        private final Map<String, String> cookies;
        private String sessionId;
        private final String appId;

        public CookieHeader(String appId, Map<String, String> defaultCookies, String integrationId) {
            this.appId = appId;
            // Copies the defaults so that later additions such as CUID leave the caller's map
            // unchanged.
            this.cookies = new HashMap<>(defaultCookies);
            if (integrationId != null) {
                this.cookies.put("CLSINTEGRID", integrationId);
            }
        }

        /**
         * Returns the live map, not a copy, so callers can add cookies that appear in later
         * headers.
         */
        public static Map getCookies(CookieHeader cookieHeader) {
            return cookieHeader.cookies;
        }

        public static void setSessionId(CookieHeader cookieHeader, String eventSessionId) {
            cookieHeader.setSessionId(eventSessionId);
        }

        private void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }


        /**
         * Joins entries as key=value separated by ';', or the bare key when the value is empty,
         * then drops the trailing separator; CUID=42 plus flag with an empty value gives
         * CUID=42;flag in HashMap order, and an empty map gives an empty string.
         */
        private String buildCookieHeader(){
            StringBuilder buffer = new StringBuilder();
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                buffer.append(TextUtils.isEmpty(entry.getValue()) ? entry.getKey() : entry.getKey() + '=' + entry.getValue()).append(';');
            }
            if (buffer.length() > 0) {
                buffer.setLength(buffer.length() - 1);
            }
            return buffer.toString();
        }

        private boolean hasCookies() {
            // Decides whether the stored cookies are appended to a built header.
            return (cookies != null) && !cookies.isEmpty();
        }

        @Override
        public String referrerCookie() {
            // Returns the session id set at construction, not the one passed to the latest build
            // call.
            return sessionId;
        }

        /**
         * The session id is written under both CLSMOBILESID and _cls_s, with CLSVER fixed at 3;
         * stored cookies are appended only when the map is not empty.
         */
        public void buildBatchHeader(String sessionId, int size, int type) {
            batchHeader = hasCookies() ?
                    String.format(Formatting.getLocale(),"CLSAPPID=%s;CLSMOBILESID=%s;_cls_s=%s;CLSTYPE=%s;CLSBATCH=%d;CLSVER=3;%s", appId, sessionId, sessionId, typeNames[type], size, buildCookieHeader()):
                    String.format(Formatting.getLocale(),"CLSAPPID=%s;CLSMOBILESID=%s;_cls_s=%s;CLSTYPE=%s;CLSBATCH=%d;CLSVER=3", appId, sessionId, sessionId, typeNames[type], size);
        }


        public void buildEventHeader(String sessionId, int sequence, EventType type, int taskStatus) {
            // clickMap events are labelled as userEvent in the header.
            EventType headerType = type == EventType.clickMap ? EventType.userEvent : type;
            batchHeader = hasCookies() ?
                    String.format(Formatting.getLocale(), "_cls_s=%s; CLSAPPID=%s; CLSMOBILESID=%s; CLSHITID=%d; CLSEVENT=%s;CLSTYPE=%s;%s", sessionId, appId, sessionId, sequence, headerType, typeNames[taskStatus], buildCookieHeader()) :
                    String.format(Formatting.getLocale(), "_cls_s=%s; CLSAPPID=%s; CLSMOBILESID=%s; CLSHITID=%d; CLSEVENT=%s;CLSTYPE=%s", sessionId, appId, sessionId, sequence, headerType, typeNames[taskStatus]);
        }

        @Override
        public String cookie() {
            return batchHeader;
        }

        public void buildScreenshotHeader(String sessionId){
            // Starts with the bare session id, then the stored cookies, then _cls_s set to the
            // session id.
            batchHeader = hasCookies() ?
                    String.format(Formatting.getLocale(),"%s;%s;%s=%s", sessionId, buildCookieHeader(), "_cls_s", sessionId) :
                    String.format("%s;%s=%s", sessionId, "_cls_s", sessionId);
        }
    }
}
