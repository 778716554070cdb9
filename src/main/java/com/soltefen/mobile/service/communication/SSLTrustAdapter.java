package com.soltefen.mobile.service.communication;

import java.net.HttpURLConnection;

/**
 * Sets up how a connection to the reporting server trusts its certificate and host name. It is
 * applied before the request is sent.
 */
public interface SSLTrustAdapter {
    void adapt(HttpURLConnection connection);
}
