/*
 * An unchecked exception that carries only a message.
 */
package com.soltefen.mobile.exceptions.internal;

public class IllegalConfigException extends RuntimeException {

    public IllegalConfigException(String msg) {
        super(msg);
    }
}
