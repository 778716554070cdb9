/*
 * A recording exception that adds an integer code, fixed at construction and read back through
 * getCode.
 */
package com.soltefen.mobile.exceptions.internal;

import com.soltefen.mobile.exceptions.GlassboxRecordingException;

public class ErrorCodeException extends GlassboxRecordingException {

    private final int code;

    public ErrorCodeException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
