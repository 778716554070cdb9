/*
 * Holds the per-client values HttpRequestClient puts on each connection: the user agent, the
 * connect and read timeout, and a source for the identity token.
 */
package com.soltefen.mobile.network;

import com.soltefen.mobile.filter.StorageProvider;

public class ConnectionSettings {

    private final String userAgent;
    private final StorageProvider identity;
    private final int timeoutMillis;

    public ConnectionSettings(String userAgent, int timeoutMillis, StorageProvider identity) {
        this.userAgent = userAgent;
        this.timeoutMillis = timeoutMillis;
        this.identity = identity;
    }

    /**
     * Reads the token from the StorageProvider on each call rather than storing it.
     */
    public String getIdentityToken() {
        return identity.getToken();
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
