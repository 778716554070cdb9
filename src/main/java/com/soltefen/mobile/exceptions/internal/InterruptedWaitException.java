/*
 * An InterruptedException subtype with no message or extra state.
 */
package com.soltefen.mobile.exceptions.internal;

public class InterruptedWaitException extends InterruptedException {}
