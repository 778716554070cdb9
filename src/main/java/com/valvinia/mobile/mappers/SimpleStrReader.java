/*
 * Returns the response body as one String with its line terminators dropped; the expected class is
 * only stored and reported.
 */
package com.valvinia.mobile.mappers;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SimpleStrReader implements InputStreamToObject {

	Class<?> expectedClass;

	public SimpleStrReader(Class<?> expectedClass) {
		this.expectedClass = expectedClass;
	}

	@Override
	public Object read(InputStream reader) throws IOException {
		try {
			String jsonResult = inputStreamToString(reader);

			String response = jsonResult;

			return response;

		} catch (JsonParseException e) {
			throw new IOException(e.getMessage());
		} catch (JsonMappingException e) {
			throw new IOException(e.getMessage());

		}
	}

	@Override
	public Class<?> getExpectedClass() {
		return expectedClass;
	}

	/**
	 * Reads line by line until the end of the stream and closes the reader, which also closes the
	 * stream passed in. For example, "a\r\nb" becomes "ab".
	 */
	private String inputStreamToString(InputStream reader) throws IOException {
		BufferedReader br = null;
		StringBuilder out = new StringBuilder();
		br = new BufferedReader(new InputStreamReader(reader));
		String line = br.readLine();
		while (line != null) {
			out.append(line);
			line = br.readLine();
		}
		br.close();
		return out.toString();
	}

}
