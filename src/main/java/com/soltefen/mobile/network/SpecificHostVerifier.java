/*
 * Accepts a TLS session only for the exact host name given at construction. The session itself is
 * not inspected, and the comparison is case-sensitive.
 */
package com.soltefen.mobile.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class SpecificHostVerifier implements HostnameVerifier {

    private final String host;

    public SpecificHostVerifier(String host) {
        this.host = host;
    }


    @Override
    public boolean verify(String hostname, SSLSession session) {
        return host.equals(hostname);
    }

}
