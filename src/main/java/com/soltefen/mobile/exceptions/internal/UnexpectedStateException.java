/*
 * An unchecked exception that carries only a message.
 */
package com.soltefen.mobile.exceptions.internal;

public class UnexpectedStateException extends RuntimeException {
    public UnexpectedStateException(String message) {
        super(message);
    }
}
