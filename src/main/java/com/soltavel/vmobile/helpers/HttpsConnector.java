/*
 * Implements the connection contract over HTTPS with HttpsURLConnection. connect must run before
 * any other method, since the connection field is null until then. The server certificate chain is
 * read once, on first request, and kept in x509Certificates.
 */
package com.soltavel.vmobile.helpers;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

public class HttpsConnector implements ConnectionInterface {
    private static int instances=0;
    X509Certificate[] x509Certificates;
    private Flag outputSwitch;
    private HttpsURLConnection connection;
    private URL url;

    public HttpsConnector(Context context, String urlString, Flag outputSwitch) throws MalformedURLException {
        this.outputSwitch = outputSwitch;

        if(instances==0){
            instances++;
        }

        this.url = new URL(urlString);
    }

    @Override
    public ConnectionInterface connect() throws IOException {

        connection = (HttpsURLConnection) this.url.openConnection();

        if(this.outputSwitch == Flag.DO_OUTPUT){
            connection.setDoOutput(true);
            // The method must be set before connect, because HttpURLConnection rejects
            // setRequestMethod once it is connected.
            connection.setRequestMethod("POST");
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

        // Caches the chain on the first call, so later calls return the same array, even after
        // disconnect.
        if(this.x509Certificates == null) {
            Certificate[] certificates = connection.getServerCertificates();
            this.x509Certificates = new X509Certificate[certificates.length];

            for (int i = 0; i < certificates.length;i++) {
                // Each entry is cast to X509Certificate, so an entry that is not X.509 would throw
                // ClassCastException.
                this.x509Certificates[i] = (X509Certificate) certificates[i];
            }
        }
        return this.x509Certificates;
    }



}
