package com.soltavel.vmobile;

import com.soltavel.vmobile.helpers.AESHelper;
import com.soltavel.vmobile.helpers.RSAHelper;
import com.soltavel.vmobile.helpers.SecureConnector;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * Call prepare, composeRequest and send in that order; send writes requestString, which stays null
 * until composeRequest runs.
 */
public class AlarmSender {
	private SecureConnector connector;
	private String requestString;
	private String encryptedString;
	private String encryptedKey;
	private JSONObject resultsJSON;

	public AlarmSender(SecureConnector alarmConnector, JSONObject jsonResults) {
		this.connector = alarmConnector;
		this.resultsJSON = jsonResults;
	}

	public AlarmSender prepare() throws Exception {
		AESHelper aes = new AESHelper();
		// Every prepare call generates a new AES key, and that key is sent encrypted with RSA
		// under Constants.PUBLIC_KEY.
		encryptedString = aes.generateKey().prepareEncryption()
				.encrypt(resultsJSON.toString());
		encryptedKey = new RSAHelper().setPublicKey(Constants.PUBLIC_KEY)
				.encrypt(aes.getKey().getBytes("UTF8"));
		return this;
	}

	public AlarmSender composeRequest() {
		// The body is "rnd=<encrypted key>&tmr=<encrypted data>".
		requestString = String.format("rnd=%s&tmr=%s", encryptedKey,
				encryptedString);
		return this;
	}

	public AlarmSender send() throws IOException {
		OutputStream dataOutputStream = connector.connect().getOutputStream();
		dataOutputStream.write(requestString.getBytes("UTF8"));
		dataOutputStream.close();
		
		InputStream inputStream = connector.getInputStream();
		BufferedInputStream bufferedInputStream = new BufferedInputStream(
				inputStream);
		
		
		return this;
	}
}
