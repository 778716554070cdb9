package com.valvinia.mobile.bl.core;

import java.util.List;

import retrofit.client.Header;

/**
 * Reads the two headers that a REST wizard step answers with and that the next step sends back:
 * the data header (a path segment of the next call) and the integrity header.
 */
public class BnhpRestUtils {

	public static final String DATA_HEADER = "data-header";
	public static final String INTEGRITY_HEADER = "integrity-header";

	public static String getDataHeader(List<Header> headers) {
		return getHeader(headers, DATA_HEADER);
	}

	public static String getIntegrityHeader(List<Header> headers) {
		return getHeader(headers, INTEGRITY_HEADER);
	}

	private static String getHeader(List<Header> headers, String name) {
		if (headers == null) {
			return null;
		}
		for (Header header : headers) {
			if (header != null && name.equalsIgnoreCase(header.getName())) {
				return header.getValue();
			}
		}
		return null;
	}
}
