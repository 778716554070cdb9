/*
 * Declares a connection that is opened by connect, which returns itself for chaining. It then
 * gives access to request and response streams and server certificates, and can be disconnected.
 */
package com.soltavel.vmobile.helpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;

public interface ConnectionInterface {


	ConnectionInterface connect() throws IOException;

	void disconnect();

	InputStream getInputStream() throws IOException;

	OutputStream getOutputStream() throws IOException;

	X509Certificate[] getServerCertificates()
			throws SSLPeerUnverifiedException;
}
