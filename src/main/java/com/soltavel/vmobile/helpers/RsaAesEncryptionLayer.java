/*
 * Makes a fresh AES key, sends it RSA-encrypted to the server as an "rnd=" body, and AES-decrypts
 * the whole response. SecureConnector calls initialize through setEncryption, and
 * getSecureInputStream then calls sendKey followed by getDecryptedInputStream. The key created in
 * initialize is the one used in both later steps.
 */
package com.soltavel.vmobile.helpers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import org.apache.commons.io.IOUtils;

public class RsaAesEncryptionLayer implements EncryptionInterface {
	private AESHelper aesHelper;

	private SecureConnector connector;

	public RsaAesEncryptionLayer() {
	}

	@Override
	public EncryptionInterface initialize(SecureConnector connector) throws GeneralSecurityException, UnsupportedEncodingException {
		this.connector = connector;
		this.aesHelper = (new AESHelper()).generateKey();
		return this;
	}

	@Override
	public EncryptionInterface sendKey() throws GeneralSecurityException, IOException {
		String rawKey = aesHelper.getKey();
		// Encrypts the AES key with a fixed RSA modulus, and RSAEncrypt adds the exponent. If
		// encryption fails, encryptedKey is null and String.format writes "rnd=null".
		String encryptedKey = new RSAHelper().setPublicKey("b53ab428ace9f86e11dfe5d76fa7c2f6c7bba646d2bb2f3265e894a3836afa34c52f7efe3793ca167ec4b07ebfff82953bbd9671a71838de99356f67ccc04cb3").encrypt(rawKey.getBytes("UTF8"));
		OutputStream output = connector.connect().getOutputStream();
		output.write(String.format("rnd=%s", encryptedKey).getBytes("UTF8"));
		output.close();
		return this;
	}

	@Override
	public InputStream getDecryptedInputStream() throws GeneralSecurityException, IOException, Exception {
		// Reads the whole response into memory as one string using the default charset, then
		// decrypts its bytes in a single call.
		String encrypted = IOUtils.toString(connector.getInputStream());
		byte[] decrypted = this.aesHelper.prepareDecryption().process(encrypted.getBytes());
		return new ByteArrayInputStream(decrypted);
	}
}
