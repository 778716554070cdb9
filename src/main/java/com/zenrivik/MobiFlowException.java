package com.zenrivik;

/**
 * Thrown when a capture session cannot be set up, e.g. for an object that is not a fragment.
 */
public class MobiFlowException extends Exception {

    public MobiFlowException(String message) {
        super(message);
    }
}
