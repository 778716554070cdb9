/*
 * Declares an encryption step that is set up from a SecureConnector by initialize and sends its
 * key through sendKey. It then yields decrypted data as an input stream.
 */
package com.soltavel.vmobile.helpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public interface EncryptionInterface {

	InputStream getDecryptedInputStream() throws GeneralSecurityException,
			IOException, Exception;

	EncryptionInterface initialize(SecureConnector connector) throws GeneralSecurityException,
			UnsupportedEncodingException;

	EncryptionInterface sendKey() throws GeneralSecurityException,
			IOException;
}
