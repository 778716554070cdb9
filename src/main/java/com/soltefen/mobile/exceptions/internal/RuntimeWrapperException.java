/*
 * An unchecked exception built from a message or from another throwable's message. In the second
 * case the original is not attached as the cause.
 */
package com.soltefen.mobile.exceptions.internal;

public class RuntimeWrapperException extends RuntimeException {

    public RuntimeWrapperException(String message) {
        super(message);
    }

    public RuntimeWrapperException(Throwable e) {
        this(e.getMessage());
    }
}
