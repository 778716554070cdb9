package com.soltefen.mobile.metrics;

/**
 * Bookkeeping for different metrics
 */
public class MetricsCounter {


    private int netCounter = 0;
    private int sumOfBitsPerMs = 0;
    private int screenshotCounter = 0;
    private int screenshotDurationSum = 0;
    private float frameSum = (float) 0;

    /**
     * Returns 0 instead of dividing by zero, so every average reads 0 before the first sample.
     */
    private float safeDivide(float n, int d) {
        if (d == 0) {
            return 0;
        }
        return n / d;
    }

    private int safeDivide(int n, int d) {
        if (d == 0) {
            return 0;
        }
        return n / d;
    }

    /**
     * Integer division truncates: samples of 3, 4 and 4 give 11 / 3 = 3.
     */
    public int averageBitsPerSample() {
        return safeDivide(sumOfBitsPerMs, netCounter);
    }

    public void recordNetSample(int bitsPerMs) {
        // Zero or negative rates are dropped and do not count as samples.
        if (bitsPerMs > 0) {
            sumOfBitsPerMs += bitsPerMs;
            ++netCounter;
        }
    }

    public void recordScreenshot(long durationMs) {
        screenshotDurationSum += durationMs;
        ++screenshotCounter;
    }

    public int averageScreenshotDuration() {
        return safeDivide(screenshotDurationSum, screenshotCounter);
    }

    public int getNetCounter() {
        return netCounter;
    }

    /**
     * Frames are averaged per screenshot: 10 frames over 4 screenshots gives 2.5.
     */
    public float averageFrames() {
        return safeDivide(frameSum, screenshotCounter);
    }

    public void addFrame() {
        ++frameSum;
    }

    @Override
    public String toString() {
        return String.format("[netCounter=%d; sumOfBitsPerMs=%d; screenshotCounter=%d; screenshotDurationSum=%d]",
                netCounter, sumOfBitsPerMs, screenshotCounter, screenshotDurationSum);
    }
}
