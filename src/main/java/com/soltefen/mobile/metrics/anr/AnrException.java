package com.soltefen.mobile.metrics.anr;

/**
 * Custom exception for ANR
 */
public class AnrException extends Exception {
    public AnrException(StackTraceElement[] trace) {
        super("Application Not Responding");
        // Carries the stack of the watched thread, not the thread that built the exception.
        setStackTrace(trace);
    }
}
