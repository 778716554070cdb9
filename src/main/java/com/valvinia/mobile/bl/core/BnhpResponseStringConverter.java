package com.valvinia.mobile.bl.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

/**
 * Retrofit converter that hands the response body over as its text, and sends a body as text.
 */
public class BnhpResponseStringConverter implements Converter {

	private static final String ENCODING = "UTF-8";

	@Override
	public Object fromBody(TypedInput body, Type type) throws ConversionException {
		try {
			InputStream in = body.in();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return out.toString(ENCODING);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new ConversionException(e);
		}
	}

	@Override
	public TypedOutput toBody(Object object) {
		return new TypedString(String.valueOf(object));
	}
}
