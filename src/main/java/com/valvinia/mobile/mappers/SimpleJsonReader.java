/*
 * Reads the whole stream as text and binds it with Jackson to the expected class, ignoring unknown
 * properties. A body that is not valid JSON but contains CA_ERROR_STRING (the body is lowercased
 * first) becomes a CaResponse holding a NewForgotPasswordError with code CA_ERROR_CODE and
 * description CA_ERROR_DESC. Other parse and mapping failures become an IOException carrying the
 * message.
 */
package com.valvinia.mobile.mappers;

import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.entities.NewForgotPasswordError;
import com.valvinia.mobile.utils.LogUtils;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SimpleJsonReader implements InputStreamToObject{
	
	private static final String CA_ERROR_STRING = "authorized for your request";
	private static final String CA_ERROR_DESC = "Ca Error";
	/**
	 * Error code written into the replacement error that read builds.
	 */
	public static final String CA_ERROR_CODE = "9999";
	
	Class<?> expectedClass;
		
	public SimpleJsonReader (Class<?> expectedClass){	
		this.expectedClass = expectedClass;
	}
	

	@Override
	public Object  read(InputStream reader) throws IOException {
		Object response = null;
		LogUtils.d(getClass().getName(), "read");			
		com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		String jsonResult = "";
		try {
			LogUtils.d(getClass().getName(), "try");
			jsonResult = inputStreamToString(reader);
			LogUtils.d(getClass().getSimpleName(), jsonResult);
			response = mapper.readValue(jsonResult, getExpectedClass());

		} catch (JsonParseException e) {
			LogUtils.d(getClass().getName(), "JsonParseException=" + e);
			// jsonResult already holds the full body text here, because the JSON parse fails only
			// after the stream has been read.
			if (jsonResult.toLowerCase().contains(CA_ERROR_STRING)){
				NewForgotPasswordError error = new NewForgotPasswordError();
				error.setErrCode(CA_ERROR_CODE);
				error.setErrDesc(CA_ERROR_DESC);
				CaResponse caResponse = new CaResponse();
				caResponse.setError(error);
				response = caResponse;
			}
			else{				
				throw new IOException(e.getMessage());
			}
		} catch (JsonMappingException e) {
			LogUtils.d(getClass().getName(), "JsonMappingException=" + e);
			// Mapping errors, such as JSON whose shape does not fit the expected class, are never
			// turned into a CaResponse.
			throw new IOException(e.getMessage());
		}
		return response;
	}


	@Override
	public Class<?> getExpectedClass() {
		return expectedClass;
	}

	/**
	 * Joins the lines with their terminators removed, logging each line, and closes the reader.
	 * For example, a body "a\nb" becomes "ab".
	 */
	private String inputStreamToString(InputStream reader) throws IOException{
		BufferedReader br = null;
		StringBuilder out = new StringBuilder();
			br = new BufferedReader(new InputStreamReader(reader));
			String line = br.readLine();
			while (line != null) {
				LogUtils.d(getClass().getSimpleName(), "inputStreamToString " + line);
				out.append(line);
				line = br.readLine();
			}
			br.close();
		return out.toString();
	}
}
