package com.valvinia.commonbankappservices.openglutils;

import android.content.Context;

import com.valvinia.mobile.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a text resource of res/raw (the carousel's shaders) into a string.
 */
public class RawResourceReader {

	private static final String TAG = "RawResourceReader";

	/**
	 * The lines of the raw resource, each ended by a new line, or null when it cannot be read.
	 */
	public static String readTextFileFromRawResource(final Context context, final int resourceId) {
		final InputStream inputStream = context.getResources().openRawResource(resourceId);
		final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		final StringBuilder body = new StringBuilder();
		try {
			String nextLine;
			while ((nextLine = bufferedReader.readLine()) != null) {
				body.append(nextLine).append('\n');
			}
			bufferedReader.close();
		} catch (IOException e) {
			LogUtils.e(TAG, "Error reading raw resource " + resourceId, e);
			return null;
		}
		return body.toString();
	}
}
