/*
 * An unchecked exception built from a message or from another throwable's message. In the second
 * case the throwable itself is not kept as the cause.
 */
package com.soltefen.mobile.exceptions.internal;

public class RuntimeErrorException extends RuntimeException {

    public RuntimeErrorException(String message) {
        super(message);
    }

    public RuntimeErrorException(Throwable e) {
        this(e.getMessage());
    }
}
