package com.soltefen.mobile.exceptions;

/**
 * Thrown when the agent can't record: it can't start, or the application isn't known to the
 * reporting server.
 */
public class GlassboxRecordingException extends Exception {

    public GlassboxRecordingException(String message) {
        super(message);
    }
}
