/*
 * Measures milliseconds from start to the next getElapsed call, which also resets the timer.
 * Without a start, getElapsed returns -1.
 */
package com.soltefen.mobile.util;

public class Stopwatch implements ElapsedTimer{
    private long startTime = -1;

    @Override
    public long getElapsed() {
        if (startTime == -1) {
            return startTime;
        }
        long end = System.currentTimeMillis();
        long elapsedMiliSeconds = end - startTime;
        startTime = -1;
        return elapsedMiliSeconds;
    }

    @Override
    public void start() {
        startTime = System.currentTimeMillis();
    }
}
