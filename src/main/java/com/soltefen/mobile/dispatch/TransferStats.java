/*
 * Running totals of transfer duration and size that callers add to. A caller can measure one send
 * by reading the totals before and after it.
 */
package com.soltefen.mobile.dispatch;

public class TransferStats {

    private long totalDuration;
    private long totalSize;

    public long getTotalDuration() {
        return totalDuration;
    }

    public void addDuration(long duration) {
        totalDuration += duration;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void addSize(long size) {
        totalSize += size;
    }
}
