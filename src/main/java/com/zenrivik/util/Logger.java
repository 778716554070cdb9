package com.zenrivik.util;

import android.util.Log;

/**
 * Log of the capture SDK.
 */
public class Logger {

    private static final String PREFIX = "zenrivik_";

    public static String makeLogTag(String name) {
        return PREFIX + name;
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
