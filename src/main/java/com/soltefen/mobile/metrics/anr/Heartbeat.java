package com.soltefen.mobile.metrics.anr;

public class Heartbeat implements Runnable {

    private volatile boolean responded;

    public void setResponded(boolean responded) {
        this.responded = responded;
    }

    public boolean getResponded() {
        return this.responded;
    }

    @Override
    public void run() {
        // Set on the handler's thread; volatile so the polling thread sees the write.
        responded = true;
    }
}
