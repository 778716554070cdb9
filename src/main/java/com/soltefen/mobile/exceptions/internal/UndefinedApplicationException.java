/*
 * A recording exception whose message names the application id that was not defined.
 */
package com.soltefen.mobile.exceptions.internal;

import com.soltefen.mobile.exceptions.GlassboxRecordingException;

public class UndefinedApplicationException extends GlassboxRecordingException {

	public UndefinedApplicationException(String appid) {
		super(String.format("Application id %s not defined",appid));
	}
}
