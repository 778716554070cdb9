/*
 * Sends GET and POST requests over HttpURLConnection and folds each outcome into an HttpResponse.
 * openConnection2 applies the timeouts, user agent, optional keep-alive and challenge header,
 * method, cookie and cache headers, and last the trust adapter. The public method then adds caller
 * headers and the referrer cookie, sends the request, reads a size-capped body and passes
 * Set-Cookie values to the CookieSink. Most failures are logged and reported as status -1. An
 * SSLException caused by a CertificateException is rethrown as UnexpectedStateException instead.
 * The challenge key is the only state kept between requests.
 */
package com.soltefen.mobile.network;

import com.soltefen.mobile.exceptions.internal.UnexpectedStateException;
import com.soltefen.mobile.dispatch.TransferStats;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.service.communication.SSLTrustAdapter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

public class HttpRequestClient implements RequestSender {


    public interface UrlFactory{
        URL createUrl(String url) throws MalformedURLException;
    }

    private static final Logger logger = LogFactory.getLogger(HttpRequestClient.class);

    /**
     * Identity token fetched lazily by openConnection2 and kept once it is non-null. While the
     * token source returns null, it is asked again on every challenged request.
     */
    private String challengeKey;
    private final ConnectionSettings settings;
    private final UrlFactory urlFactory;
    private final CookieSink cookieSink;
    public final SSLTrustAdapter trustAdapter;
    /**
     * Upper bound on a response body, counted in characters read; the short constructor sets
     * 1,048,576.
     */
    private final int maxResponseSize;

    public HttpRequestClient(SSLTrustAdapter adapter, ConnectionSettings settings, CookieSink cookieSink, UrlFactory urlFactory) {
        this(adapter, settings, cookieSink, urlFactory,1024*1024/*1MB*/);
    }

    public HttpRequestClient(SSLTrustAdapter adapter, ConnectionSettings settings, CookieSink cookieSink, UrlFactory urlFactory, int maxResponseSize) {
        this.trustAdapter = adapter;
        this.settings = settings;
        this.urlFactory = urlFactory;
        this.cookieSink = cookieSink;
        this.maxResponseSize = maxResponseSize;
    }

    /**
     * The status is read after flush but while the writer is still open, so the request goes out
     * before the stream is closed. The writer uses the platform default charset.
     */
    private int writeString(String data, HttpURLConnection connection) throws IOException {
        OutputStreamWriter out = null;
        int responseCode;
        try {
            out = new OutputStreamWriter(connection.getOutputStream());
            out.write(data);
            out.flush();
            responseCode = connection.getResponseCode();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    logger.log('d', "Failed closing OutputStreamWriter object",e);
                }
            }
        }
        return responseCode;
    }

    /**
     * Same order as writeString: the bytes are written and the status is read before the stream is
     * closed.
     */
    private int writeBytes(byte[] data, HttpURLConnection connection) throws IOException {
        DataOutputStream outputStream = null;
        int responseCode;
        try {
            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.write(data);
            responseCode = connection.getResponseCode();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    logger.log('d', "Failed closing DataOutPutStream object",e);
                }
            }
        }
        return responseCode;
    }

    /**
     * Counts characters rather than bytes, and reads one past the limit to tell a body exactly at
     * the limit from one over it. With maxResponseSize 3, "abc" reads three characters, sees end
     * of stream and is returned, while "abcd" reaches a count of 4 and throws SecurityException.
     * That exception is not an IOException, so it leaves get, while post logs it.
     */
    private String readBody(final InputStream inputStream) throws IOException {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder http_response = new StringBuilder();
            int i,numOfBytes = 0;
            while ((numOfBytes <= maxResponseSize) && (i = in.read()) != -1) {
                ++numOfBytes;
                http_response.append((char) i);
            }
            if(numOfBytes > maxResponseSize){
                throw new SecurityException("Response payload exceed sdk thresholds");
            }
            return http_response.toString();
        } finally {

            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Returns null when the URL cannot be parsed or opened. It may return a partly configured
     * connection if a later step throws IOException. Either way the error is logged.
     */
    private HttpURLConnection openConnection2(String pURL, String method, boolean keepAlive, boolean includeChallenge,String cookie) {
        logger.log('d',"Cookie %s",cookie);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) urlFactory.createUrl(pURL).openConnection();
            connection.setConnectTimeout(settings.getTimeoutMillis());
            connection.setReadTimeout(settings.getTimeoutMillis());
            connection.setRequestProperty("User-Agent",settings.getUserAgent());
            if(keepAlive){
                connection.setRequestProperty("Connection", "Keep-Alive");
            }
            // Only post asks for the challenge header.
            if(includeChallenge){
                if (challengeKey == null) {
                    challengeKey = settings.getIdentityToken();
                }
                if (challengeKey != null) {
                    if(logger.isDebugEnabled()){
                        logger.log('i',"using challenge key");
                    }
                    connection.setRequestProperty("X-Glassbox-Challenge", challengeKey);
                }
            }
            // GET needs nothing here because it is HttpURLConnection's default method.
            if("POST".equals(method)) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
            }

            if(cookie != null){
                connection.setRequestProperty("Cookie",cookie);
            }
            // addRequestProperty keeps both values, so the request carries two Cache-Control
            // headers instead of the second replacing the first.
            connection.addRequestProperty("Cache-Control", "no-cache");
            connection.addRequestProperty("Cache-Control", "max-age=0");
            // Runs last so the trust adapter gets the finished connection before anything is sent.
            trustAdapter.adapt(connection);

        } catch (final IOException e) {
            logger.log('e',"Exception when trying to obtain URL connection for URL %s", e,pURL);
        }
        return connection;
    }

    private void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * A null context or an empty referrer cookie adds no header.
     */
    private void setReferrerCookie(HttpURLConnection connection, RequestContext ctx) {
        String referrerCookie = ctx != null ? ctx.referrerCookie() : null;
        if (referrerCookie != null && referrerCookie.length() > 0) {
            connection.setRequestProperty("X-Referrer-Cookie", ctx.referrerCookie());
        }
    }

    /**
     * Cookie entries are skipped, so only the context's cookie, set in openConnection2, is sent.
     * Other entries replace anything openConnection2 set under the same name, such as User-Agent.
     */
    private void setRequestHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                if ("Cookie".equals(key)) {
                    continue;
                }
                connection.setRequestProperty(key, entry.getValue());
            }
        }
    }

    /**
     * A CertificateException cause escapes as UnexpectedStateException carrying its message. Any
     * other SSL failure is only logged, and the caller gets status -1.
     */
    private void handleSslException(final SSLException e) {
        if (e.getCause() instanceof CertificateException) {
            throw new UnexpectedStateException(e.getCause().getMessage());
        } else {
            logger.log('e',"Security exception when trying to open URL connection",e);
        }
    }

    private void storeCookies(HttpURLConnection connection) {
        // Splits each Set-Cookie header on ';' and then on the first '=' into one map, so attributes such as
        // "Path=/" are stored too. "a=" and "Secure" map to "". "a=b=c" maps "a" to "b=c".
        // Later duplicates overwrite earlier ones.
        Map<String, List<String>> dataPackageHeaders = connection.getHeaderFields();
        if (dataPackageHeaders == null) {
            logger.log('d',"Response headers are null, can't process");
            return;
        }
        List<String> cookies = dataPackageHeaders.get("Set-Cookie");
        if (cookies != null && !cookies.isEmpty()) {
            HashMap<String, String> cookieMap = new HashMap<>();
            for (String c : cookies) {
                String[] cookieNameValues = c.split(";");
                for (String cookieNameValue : cookieNameValues) {
                    String[] tokens = cookieNameValue.split("=", 2);
                    if (tokens.length == 2) {
                        String key = tokens[0].trim();
                        String value = tokens[1].trim();
                        if (!key.isEmpty()) {
                            cookieMap.put(key, value);
                        }
                    }else if(tokens.length == 1){
                        String key = tokens[0].trim();
                        if (!key.isEmpty()) {
                            cookieMap.put(key, "");
                        }
                    }
                }
            }
            // The sink is called only when at least one non-empty name was parsed.
            if (!cookieMap.isEmpty()) {
                cookieSink.storeCookies(cookieMap);
            }
        } else {
            logger.log('d',"No cookie header set by reporting server");
        }
    }

    /**
     * ctx must be non-null because its cookie is read first. Caller headers go on before the
     * referrer cookie, so the context's X-Referrer-Cookie wins over the same name in headers. The
     * byte count in the result is always 0.
     */
    @Override
    public Response get(String url, RequestContext ctx, Map<String, String> headers) {
        HttpURLConnection connection = null;
        int responseCodeField = -1;
        long timeTaken = 0;
        String responseBody = null;
        try {
            connection = openConnection2(url, "GET", false, false,ctx.cookie());
            if (connection == null) {
                throw new IOException("Could not obtain URL connection");
            }
            setRequestHeaders(connection, headers);
            setReferrerCookie(connection, ctx);
            long start = System.currentTimeMillis();
            responseCodeField = connection.getResponseCode();
            timeTaken = System.currentTimeMillis() - start;
            // getInputStream throws IOException for error statuses. A 404 therefore keeps its
            // status code but gets a null body, and its cookies are not stored.
            responseBody = readBody(connection.getInputStream());
            storeCookies(connection);
            logger.log('d',"HTTP response = %d; HTTP message = %s , duartion = %s", responseCodeField, responseBody,timeTaken);
        }catch (SSLException e){
            handleSslException(e);
        } catch (final IOException e) {
            logger.log('e',"Exception when trying to GET URL connection for URL %s", e,url);
            // Applies only when no status was read: a failure before the response arrived reports
            // "Network is unreachable" whatever the real cause.
            if(responseCodeField == -1){
                responseBody = "Network is unreachable";
            }
        }finally {
            closeConnection(connection);
        }
        return new HttpResponse(responseCodeField,responseBody,timeTaken,0L);
    }

    /**
     * ctx must be non-null. data must be a String or byte[]; anything else fails the cast, is
     * logged and yields status -1. The referrer cookie goes on before caller headers, the reverse
     * of get, so a caller X-Referrer-Cookie header wins here. Cookies are stored before the body
     * is read, so they are kept even when reading the body fails.
     */
    @Override
    public Response post(String url, Object data, Map<String, String> headers, RequestContext ctx, TransferStats transferStats) {
        HttpURLConnection connection = null;
        int responseCodeField = -1;
        long timeTaken = 0;
        long byteCount = 0;
        String responseBody = null;
        try {
            connection = openConnection2(url, "POST", true, true,ctx.cookie());
            setReferrerCookie(connection, ctx);
            setRequestHeaders(connection, headers);
            long start = System.currentTimeMillis();
            responseCodeField = (data instanceof String) ? writeString((String) data, connection) : writeBytes((byte[]) data, connection);
            // For a String this is its character count, not its encoded size: "héllo" counts 5.
            byteCount = (data instanceof String) ? ((String)data).length() : ((byte[]) data).length;
            // The timing covers writing the body and waiting for the status, not reading the body.
            timeTaken = System.currentTimeMillis() - start;
            storeCookies(connection);
            responseBody = readBody(connection.getInputStream());
            logger.log('d',"HTTP response = %d; package data %s; time %d", responseCodeField, data,timeTaken);
        } catch (final SSLException e) {
            handleSslException(e);
        }catch (final Exception e) {
            logger.log('e',"Exception when trying to POST data to URL %s",e, url);
        }finally {
            closeConnection(connection);
        }
        // Stats are updated even after a logged failure, with whatever duration and size had been
        // reached, which is 0 if the failure came first.
        if (transferStats != null) {
            transferStats.addDuration(timeTaken);
            transferStats.addSize(byteCount);
        }
        return new HttpResponse(responseCodeField,responseBody,timeTaken,byteCount);
    }
}
