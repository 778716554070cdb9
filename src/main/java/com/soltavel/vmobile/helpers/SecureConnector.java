/*
 * Wraps a ConnectionInterface and tracks whether it is open, so repeated connect or disconnect
 * calls do nothing extra. Reads can also go through an EncryptionInterface. setEncryption passes
 * this connector to the layer's initialize, and the layer keeps it. getSecureInputStream then
 * returns either the plain input stream or the result of the layer's key exchange and decryption.
 */
package com.soltavel.vmobile.helpers;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;

public class SecureConnector
{
	Context context;
	ConnectionInterface connection;
	EncryptionInterface encryptionInterface;
	X509Certificate[] x509Certificates;

	boolean isConnected;

	public SecureConnector(ConnectionInterface connection) throws IOException {
		this.connection = connection;
	}

	/**
	 * Only the first call after construction or disconnect opens the underlying connection. Later
	 * calls just return this, which lets callers write connect().getOutputStream().
	 */
	public SecureConnector connect() throws IOException {
		SecureConnector result = this;
		if(!isConnected) {
			connection.connect();
			isConnected = true;
		}
		return result;
	}

	public void disconnect() {
		if(isConnected) {
			connection.disconnect();
		}
		// The flag is cleared in every case, so the next connect opens the connection again.
		isConnected = false;
	}

	public InputStream getInputStream() throws IOException {
		return connection.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return connection.getOutputStream();
	}

	public SecureConnector setEncryption(EncryptionInterface encryptionInterface) throws UnsupportedEncodingException, GeneralSecurityException {
		// Stores the object that initialize returns, not the argument passed in.
		this.encryptionInterface = encryptionInterface.initialize(this);
		return this;
	}

	public InputStream getSecureInputStream() throws IOException, GeneralSecurityException, Exception {
		// Each call runs sendKey again, so every secure read sends a key first.
		return encryptionInterface == null ? getInputStream() : encryptionInterface.sendKey().getDecryptedInputStream();
	}

	static int instances;
	Flag outputSwitch;	
	URL url;

	public X509Certificate[] getCertificates() throws SSLPeerUnverifiedException {
		return connection.getServerCertificates();
	}
}
