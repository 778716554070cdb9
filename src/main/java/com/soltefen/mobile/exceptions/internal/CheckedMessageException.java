/*
 * A checked exception that carries only a message.
 */
package com.soltefen.mobile.exceptions.internal;

public class CheckedMessageException extends Exception {

    public CheckedMessageException(String message) {
        super(message);
    }

}
