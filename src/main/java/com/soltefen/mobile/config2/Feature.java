/*
 * Lists the feature toggles, each with a fixed percentage from 0 to 100 that getPercent returns
 * unchanged. The managers test these constants through FeatureCapabilities.isEnabled.
 */
package com.soltefen.mobile.config2;

public enum Feature {
    rawCapture(0),
    contentCapture(0),
    okhttpCapture(0),
    cpuProfiling(100),
    persistence(100),
    anrDetection(0),
    locationReporting(100),
    uploadByIds(0),
    batchReporting(0),
    clickmap(20),
    performanceThresholds(100),
    screenDepth(100),
    maskingInfo(0);

    private int percent;

    Feature(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }

}
