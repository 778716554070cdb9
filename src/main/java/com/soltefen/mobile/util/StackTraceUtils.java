package com.soltefen.mobile.util;

/**
 * Recursion guards: how many frames of a class are on the current thread's stack.
 */
public final class StackTraceUtils {

    private StackTraceUtils() {
    }

    public static int countFrames(String className) {
        int count = 0;
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            if (className.equals(frame.getClassName())) {
                count++;
            }
        }
        return count;
    }
}
