/*
 * Stores hex key strings and passes them to a new RSAEncrypt on each call. encrypt needs only the
 * public modulus, while decrypt needs both keys, and both return null on failure.
 */
package com.soltavel.vmobile.helpers;

import java.io.IOException;

public class RSAHelper {
	private String rawPublicKey;
	private String rawPrivateKey;

	public RSAHelper() {
	}

	public RSAHelper setPublicKey(String rawPublicKey) throws IOException {
		this.rawPublicKey = rawPublicKey;
		return this;
	}

	public RSAHelper setPrivateKey(String rawPrivateKey) throws IOException {
		this.rawPrivateKey = rawPrivateKey;
		return this;
	}

	public String encrypt(byte[] plainText) {
		// Bytes become a String using the platform default charset before they are encrypted.
		String plainString = new String(plainText);
		RSAEncrypt rsaEncrypt = new RSAEncrypt();
		return rsaEncrypt.EncryptRSA(plainString, rawPublicKey);
	}

	public String decrypt(String cipher) {
		RSAEncrypt rsaEncrypt = new RSAEncrypt();
		return rsaEncrypt.DecryptRSA(cipher, this.rawPublicKey, this.rawPrivateKey);
	}
}
