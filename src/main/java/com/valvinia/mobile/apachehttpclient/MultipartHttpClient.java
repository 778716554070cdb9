package com.valvinia.mobile.apachehttpclient;

import com.valvinia.mobile.dataprovider.HttpDataRequest;
import com.valvinia.mobile.mappers.InputStreamToObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a multipart/form-data POST (form fields and file parts) to a URL with the session's cookie
 * and "mobile" header, and reads the answer with the request's mapper.
 */
public class MultipartHttpClient {

	private static final String LINE_END = "\r\n";
	private static final String TWO_HYPHENS = "--";

	private final String url;
	private final String cookie;
	private final String mobile;
	private final String boundary = "----" + System.currentTimeMillis();
	private HttpURLConnection connection;
	private DataOutputStream out;

	public MultipartHttpClient(String url, String cookie, String mobile) {
		this.url = url;
		this.cookie = cookie;
		this.mobile = mobile;
	}

	public void connectForMultipart() throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		if (mobile != null) {
			connection.setRequestProperty("mobile", mobile);
		}
		connection.connect();
		out = new DataOutputStream(connection.getOutputStream());
	}

	public void addFormPart(String name, String value) throws IOException {
		out.writeBytes(TWO_HYPHENS + boundary + LINE_END);
		out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
		out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
		out.write((value == null ? "" : value).getBytes("UTF-8"));
		out.writeBytes(LINE_END);
	}

	public void addFilePart(String name, String fileName, byte[] data) throws IOException {
		out.writeBytes(TWO_HYPHENS + boundary + LINE_END);
		out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + LINE_END);
		out.writeBytes("Content-Type: application/octet-stream" + LINE_END);
		out.writeBytes("Content-Transfer-Encoding: binary" + LINE_END + LINE_END);
		out.write(data);
		out.writeBytes(LINE_END);
	}

	public void finishMultipart() throws IOException {
		out.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
		out.flush();
		out.close();
	}

	/** The answer mapped by the request's reader, or its text when the request has none. */
	public Object getResponse(HttpDataRequest request) throws IOException {
		InputStream in = null;
		try {
			in = connection.getInputStream();
			InputStreamToObject reader = request.getInputStreamToObject();
			if (reader != null) {
				return reader.read(in);
			}
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				text.write(buffer, 0, n);
			}
			return text.toString("UTF-8");
		} finally {
			if (in != null) {
				in.close();
			}
			connection.disconnect();
		}
	}
}
