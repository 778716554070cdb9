/*
 * Contract for building a RequestSender from a timeout and an optional certificate asset path.
 */
package com.soltefen.mobile.network;

public interface ClientFactory {

    RequestSender createClient(int timeout, String sslCert);
}
