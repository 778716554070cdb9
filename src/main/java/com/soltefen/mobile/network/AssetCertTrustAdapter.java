/*
 * Makes HTTPS connections trust a single X.509 certificate read from the app's assets rather than
 * the platform's default trust store. createSslContext parses the asset named by certPath and
 * places it alone in an empty in-memory key store. It then builds a TLS SSLContext whose trust
 * managers accept only chains ending at that certificate. adapt turns that context into a socket
 * factory once and installs it on each HTTPS connection it receives, while plain HTTP connections
 * pass through unchanged.
 */
package com.soltefen.mobile.network;

import android.content.Context;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.service.communication.SSLTrustAdapter;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class AssetCertTrustAdapter implements SSLTrustAdapter {

    private static final Logger logger = LogFactory.getLogger(AssetCertTrustAdapter.class);
    private final String certPath;
    private final Context context;
    /**
     * Built on the first adapt call and reused afterwards; it stays null if building fails, so the
     * next call tries again.
     */
    private SSLSocketFactory socketFactory;

    public AssetCertTrustAdapter(Context context, String certPath) {
        this.certPath = certPath;
        this.context = context;
    }

    /**
     * Each failure is logged by its kind and then turned into an unchecked RuntimeException, so
     * the method never returns null. FileNotFoundException is caught before IOException because it
     * is a subclass, which gives a missing asset its own message.
     */
    private SSLContext createSslContext() {
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            InputStream inStream = new BufferedInputStream(context.getAssets().open(certPath));
            Certificate certificate;

            try {
                certificate = certFactory.generateCertificate(inStream);
            } finally {
                inStream.close();
            }

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream creates an empty store, and a KeyStore must be loaded
            // before setCertificateEntry will accept an entry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", certificate);

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            return context;
        } catch (CertificateException e) {
            logger.log('e', "Failed validating certificate",e);
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            logger.log('e', "could not generate ssl context for certificate %s due to exception", certPath, e);
        } catch (FileNotFoundException e) {
            logger.log('e', "Can't locate certificate %s", certPath);
        } catch (IOException e) {
            logger.log('e',"Exception when trying to create ssl context",e);
        }
        throw new RuntimeException("e");
    }


    @Override
    public void adapt(HttpURLConnection connection) {
        if (socketFactory == null) {
            socketFactory = createSslContext().getSocketFactory();
        }
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            httpsConnection.setSSLSocketFactory(socketFactory);
            // Only hosts whose name contains "localhost" get their verifier replaced.
            // SpecificHostVerifier then accepts the handshake only when the name it is asked about
            // equals this URL's host.
            if (connection.getURL().getHost().contains("localhost")) {
                httpsConnection.setHostnameVerifier(new SpecificHostVerifier(connection.getURL().getHost()));
            }
        }
    }

}
