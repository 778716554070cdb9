/*
 * Returns the current epoch time in whole seconds, rounded down to a multiple of 60, so that every
 * call within one clock minute returns the same value.
 */
package com.branotec.utils;

import java.util.concurrent.TimeUnit;

public class TimeUtils {
    public static int getCalculatedCache() {
        int seconds = -1;
        try {
            // toSeconds truncates, so 1000999 ms becomes 1000 s. The double-to-int cast clamps any
            // count above Integer.MAX_VALUE to that maximum.
            seconds = (int) Math.floor((double)TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
            // For example, 1000 - 1000 % 60 gives 960.
            return seconds - (seconds % 60);
        } catch (Exception e) {
            e.printStackTrace();
            // A result of -1 signals that the try block threw.
            return -1;
        }
    }
}
