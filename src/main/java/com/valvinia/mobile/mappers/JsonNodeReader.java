/*
 * Reads a stream as a Jackson JSON tree and turns parse and mapping failures into IOException.
 */
package com.valvinia.mobile.mappers;

import com.valvinia.mobile.utils.LogUtils;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonNodeReader implements InputStreamToObject{
	
	
	/**
	 * Class reported by getExpectedClass; read does not consult it.
	 */
	Class<?> expectedClass;
		
	public JsonNodeReader (Class<?> expectedClass){	
		this.expectedClass = expectedClass;
	}
	

	@Override
	public Object  read(InputStream reader) throws IOException {	
		LogUtils.d(getClass().getName(), "read");
		com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		try {
			LogUtils.d(getClass().getName(), "try");
		mapper.readTree(reader);
          
		return null;

		} catch (JsonParseException e) {
			LogUtils.d(getClass().getName(), "JsonParseException=" + e);
			throw new IOException(e.getMessage());
		} catch (JsonMappingException e) {
			LogUtils.d(getClass().getName(), "JsonMappingException=" + e);
			throw new IOException(e.getMessage());

		}
	}


	@Override
	public Class<?> getExpectedClass() {
		return expectedClass;
	}

	private String inputStreamToString(InputStream reader) throws IOException{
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
