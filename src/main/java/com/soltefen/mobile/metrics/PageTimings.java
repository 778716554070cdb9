/*
 * Holds two elapsed timers for one page. PageMonitor runs the first until the page appears and the
 * second after that.
 */
package com.soltefen.mobile.metrics;

public class PageTimings {

    private ElapsedTimer firstTimer = new ElapsedTimer();
    private ElapsedTimer secondTimer = new ElapsedTimer();

    public PageTimings() {
    }

    public ElapsedTimer getSecondTimer() {
        return secondTimer;
    }

    public ElapsedTimer getFirstTimer() {
        return firstTimer;
    }
}
