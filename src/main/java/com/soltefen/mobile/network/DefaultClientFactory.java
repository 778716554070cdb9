/*
 * Builds a new HttpRequestClient on each createClient call and chooses how HTTPS is trusted from
 * whether a certificate path is given. The user agent, cookie sink, context, identity source and
 * settings are fixed at construction and shared by every client it creates. The timeout and the
 * trust adapter are separate for each client.
 */
package com.soltefen.mobile.network;

import android.content.Context;

import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.filter.StorageProvider;
import com.soltefen.mobile.service.communication.SSLTrustAdapter;

import java.net.MalformedURLException;
import java.net.URL;

public class DefaultClientFactory implements ClientFactory{

    /**
     * Holds no state, so one instance serves all clients; it only parses the string with
     * java.net.URL.
     */
    private static final HttpRequestClient.UrlFactory URL_FACTORY = new HttpRequestClient.UrlFactory() {
        @Override
        public URL createUrl(String s) throws MalformedURLException {
            return new URL(s);
        }
    };
    private final String userAgent;
    private final CookieSink cookieSink;
    private final StorageProvider identity;
    private final Context context;
    private final Config settings;

    public DefaultClientFactory(String userAgent, CookieSink cookieSink, Context context, StorageProvider identity, Config settings) {
        this.userAgent = userAgent;
        this.cookieSink = cookieSink;
        this.context = context;
        this.identity = identity;
        this.settings = settings;
    }

    @Override
    public RequestSender createClient(int timeoutMillis, String sslCert) {
        ConnectionSettings connectionSettings = new ConnectionSettings(userAgent, timeoutMillis, identity);
        SSLTrustAdapter sslTrustAdapter;
        // A non-null sslCert is an asset path whose certificate becomes the only trusted one; null
        // switches to host-name checks driven by the shared Config.
        if (sslCert != null) {
            sslTrustAdapter = new AssetCertTrustAdapter(context, sslCert);
        }else{
            sslTrustAdapter = new HostVerifyingAdapter(settings);
        }
        return new HttpRequestClient(sslTrustAdapter,connectionSettings,cookieSink,URL_FACTORY);
    }
}
