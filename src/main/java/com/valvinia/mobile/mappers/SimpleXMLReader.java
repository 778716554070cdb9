/*
 * Returns the response body as text without parsing it, with the lines joined and their
 * terminators removed. An IOException while reading is printed and rethrown.
 */
package com.valvinia.mobile.mappers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SimpleXMLReader implements InputStreamToObject{
	
	
	/**
	 * Only reported by getExpectedClass; read always yields a String.
	 */
	Class<?> expectedClass;
		
	public SimpleXMLReader (Class<?> expectedClass){	
		this.expectedClass = expectedClass;
	}
	

	@Override
	public Object read(InputStream reader) throws IOException {	
		String xmlResult = "";
		try {
			xmlResult = inputStreamToString(reader);		
			return xmlResult;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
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
