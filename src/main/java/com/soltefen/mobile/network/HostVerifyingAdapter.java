/*
 * Installs a host name verifier on HTTPS connections, chosen by the shared Config flag
 * "httpsHostVerified", which defaults to true. While the flag is true, each connection gets a
 * FallbackHostnameVerifier that asks the platform default verifier and writes false to the flag
 * when that check fails. From then on adapt installs the default verifier directly. Either way the
 * default verifier decides, and the flag only records that a failure was seen.
 */
package com.soltefen.mobile.network;

import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.service.communication.SSLTrustAdapter;

import java.net.HttpURLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HostVerifyingAdapter implements SSLTrustAdapter {

    private static final Logger logger = LogFactory.getLogger(HostVerifyingAdapter.class);
    private final Config settings;

    public HostVerifyingAdapter(Config settings) {
        this.settings = settings;
    }

    public static Logger getLogger() {
        return logger;
    }

    @Override
    public void adapt(HttpURLConnection connection) {
        // set custom verifier
        if (connection instanceof HttpsURLConnection) {
            HostnameVerifier verifier = settings.getValue("httpsHostVerified", Boolean.TRUE) ? new FallbackHostnameVerifier(settings)
                    : HttpsURLConnection.getDefaultHostnameVerifier();
            ((HttpsURLConnection) connection).setHostnameVerifier(verifier);
        }
    }


    public static class FallbackHostnameVerifier implements HostnameVerifier {

        private final Config settings;

        public FallbackHostnameVerifier(Config settings) {
            this.settings = settings;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            boolean verified = defaultHostnameVerifier.verify(hostname, session);
            if (!verified) {
                getLogger().log('w', "Failed verifying host %s using DefaultHostnameVerifier", hostname);
                // Written to the shared Config, so it changes what adapt picks for later
                // connections, not for this one.
                settings.putValue("httpsHostVerified", Boolean.FALSE);
            }
            return verified;
        }
    }
}
