package com.soltefen.mobile.metrics;

/**
 *  Accumulates elapsed time across start/stop calls
 */
public class ElapsedTimer {

    private long startedAt = 0L;
    private long elapsedMillis = 0L;
    private volatile boolean running = false;

    public long getElapsedMillis() {
        return elapsedMillis;
    }

    public void stop() {
        if (running) {
            running = false;
            elapsedMillis = System.currentTimeMillis() - startedAt;
        }
    }

    public void start() {
        running = true;
        // Moving the start back by the time already elapsed makes stop() yield the running total
        // across all start/stop pairs.
        startedAt = System.currentTimeMillis() - elapsedMillis;
    }
}
