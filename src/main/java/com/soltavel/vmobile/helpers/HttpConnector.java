/*
 * Implements the connection contract over plain HTTP with HttpURLConnection. The URL is parsed in
 * the constructor, but the connection object only exists after connect. The stream and disconnect
 * methods therefore throw NullPointerException if they are called first.
 */
package com.soltavel.vmobile.helpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;

public class HttpConnector implements ConnectionInterface {

    private Flag outputSwitch;
    private HttpURLConnection connection;
    private URL url;

    public HttpConnector(String urlString, Flag outputSwitch) throws MalformedURLException {
        this.outputSwitch = outputSwitch;
        this.url = new URL(urlString);
    }

    @Override
    public ConnectionInterface connect() throws IOException {

        connection = (HttpURLConnection) this.url.openConnection();

        // With NO_OUTPUT, doOutput stays false, and HttpURLConnection refuses getOutputStream with
        // a ProtocolException.
        if(this.outputSwitch == Flag.DO_OUTPUT){
            connection.setDoOutput(true);
        }

        connection.connect();

        return this;
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    @Override
    public X509Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {

        // Always returns null, so callers must check for null before using the result.
        return null;
    }



}
