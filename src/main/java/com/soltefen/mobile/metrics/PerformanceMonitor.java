/*
 * Rates device health from battery level, average screenshot duration and average network
 * throughput, using thresholds loaded from configuration. onSnapshot and accumulateNetworkBits
 * feed samples into a MetricsCounter and copy the running averages into the shared DeviceInfo.
 * isDeviceHealthy computes a 0–100 grade, stores it, then checks the thresholds in a fixed order.
 * A device filter built from the "device" config section can also mark the device unhealthy.
 */
package com.soltefen.mobile.metrics;

import com.soltefen.mobile.config2.Feature;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.payload.DeviceInfo;
import com.soltefen.mobile.filter.CapabilityProvider;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.filter.DeviceFilterFactory;
import com.soltefen.mobile.filter.FeatureCapabilities;
import com.soltefen.mobile.filter.Filter;
import com.soltefen.mobile.util.BatteryMonitor;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PerformanceMonitor implements CapabilityProvider {

    private static final Logger logger = LogFactory.getLogger(PerformanceMonitor.class);
    /**
     * The only DeviceInfo fields the device filter is allowed to match on.
     */
    private static final Set<String> deviceStateFilterKeys = new HashSet<>(Arrays.asList("manufacturer", "osName", "model", "connection", "core", "ram"));

    /**
     * These defaults equal the fallbacks passed to getValue in load, so a section with missing
     * keys behaves like one that was never loaded.
     */
    private int cpuThreshold = 200;
    private int networkLevelThreshold = 5;
    private int batteryLevelThreshold = 15;
    private int bestNetworkLevelThreshold = 400;

    private Filter deviceFilter;
    private final BatteryMonitor batteryMonitor;
    private final DeviceInfo metricsCollector;
    private final FeatureCapabilities featureFlags;
    private final MetricsCounter aggregator;

    public PerformanceMonitor(BatteryMonitor batteryMonitor, DeviceInfo metricsCollector, FeatureCapabilities featureFlags) {
        this.batteryMonitor = batteryMonitor;
        this.metricsCollector = metricsCollector;
        this.featureFlags = featureFlags;
        this.aggregator = new MetricsCounter();
    }

    /**
     * Fraction by which y falls below x. For example, x=200 and y=50 give 0.75. A negative result,
     * which happens when y exceeds x, becomes 0.0.
     */
    private double normalizeRatio(int x, int y) {
        double res = ((double) (x - y)) / ((double) x);
        return res < 0 ? 0.0 : res;
    }

    /**
     * Each part lies between 0 and 1. For example, a battery level of 50, a drawing time of 50 and
     * 200 bits per ms give 0.5, (200-50)/200 = 0.75 and 1-(400-200)/400 = 0.5, which average to
     * about 0.583. Battery above 100 or throughput above 400 caps its part at 1. A drawing time at
     * or above cpuThreshold gives 0.
     */
    public double computeScore(int averageDrawingTimeSum, int avgBitsPerMsSum, int batteryRatio) {
        // Average of the battery, cpu and network scores, higher means better performance
        final double normalizedBatteryScore = 1 - normalizeRatio(100, batteryRatio);
        final double normalizedCpuScore = normalizeRatio(cpuThreshold, averageDrawingTimeSum);
        final double normalizedNetworkScore = 1 - normalizeRatio(bestNetworkLevelThreshold, avgBitsPerMsSum);
        return (normalizedBatteryScore + normalizedCpuScore + normalizedNetworkScore) / 3;
    }

    public int getCpuThreshold() {
        return cpuThreshold;
    }

    /**
     * Each sample updates the running average stored in DeviceInfo straight away.
     */
    public void accumulateNetworkBits(int bitsPerMs) {
        logger.log('d', "accumulateNetworkPerMsSum, bitsPerMs=%d", bitsPerMs);
        aggregator.recordNetSample(bitsPerMs);
        metricsCollector.setAvgNetwork(aggregator.averageBitsPerSample());
    }

    /**
     * Records one screenshot duration, then refreshes both the CPU average and the memory ratio in
     * DeviceInfo from the aggregator.
     */
    public void onSnapshot(long milliseconds) {
        logger.log('d', "onSnapshot, duration=%d", milliseconds);
        aggregator.recordScreenshot(milliseconds);
        metricsCollector.setAvgCPU(aggregator.averageScreenshotDuration());
        metricsCollector.setMemRatio(aggregator.averageFrames());
    }

    @Override
    public void load(Config config) {
        Config pt = config.getSection("performanceThresholds");
        // Every threshold is overwritten on each load, falling back to its default when the key is
        // absent.
        cpuThreshold = pt.getValue("cpuThreshold", 200);
        networkLevelThreshold = pt.getValue("networkLevel", 5);
        batteryLevelThreshold = pt.getValue("batteryLevel", 15);
        bestNetworkLevelThreshold = pt.getValue("bestNetworkLevelThreshold", 400);
        // The filter is replaced only when a "device" section exists. Otherwise any earlier filter
        // stays active.
        Map<String, Object> deviceConfig = (Map<String, Object>) config.getObject("device");
        if (deviceConfig != null) {
            this.deviceFilter = new DeviceFilterFactory().create(deviceConfig);
        }
        logger.log('d', "on config: snapshotDurationThreshold=%d, networkLevelThreshold=%d, batteryLevelThreshold=%d",
                cpuThreshold, networkLevelThreshold, batteryLevelThreshold);
    }

    /**
     * Calls addFrame on the aggregator without clearing its other counters.
     */
    public void resetAggregator() {
        aggregator.addFrame();
    }

    public boolean isDeviceHealthy() {
        // Converts the battery fraction to a truncated percentage. For example, 0.149 becomes 14,
        // which is below the default threshold of 15.
        int batteryLevel = (int) (batteryMonitor.getBatteryLevel() * 100.0F);
        double perfScore = computeScore(aggregator.averageScreenshotDuration(), aggregator.averageBitsPerSample(), batteryLevel);
        final int performanceGrade = (int) (perfScore * 100);
        // The grade is stored before the feature check, so it is updated even when threshold
        // checks are off.
        metricsCollector.setPerformanceGrade(performanceGrade);
        // With the feature off, the device always counts as healthy.
        if (!featureFlags.isEnabled(Feature.performanceThresholds)) {
            logger.log('w', "performanceThresholds feature close - aggregator=%s",
                    aggregator);
            return true;
        }
        if (batteryLevel < batteryLevelThreshold) {
            logger.log('w', "low batteryLevel- aggregator=%s",
                    aggregator);
            return false;
        }
        // The network check applies only once at least one sample exists, so a device with no
        // samples is not failed for a zero average.
        if (aggregator.getNetCounter() > 0 && aggregator.averageBitsPerSample() < networkLevelThreshold) {
            logger.log('w', "low getAvgBitsPerMs - aggregator=%s",
                    aggregator);
            return false;
        }
        // Strictly greater, so an average equal to cpuThreshold still passes.
        if (aggregator.averageScreenshotDuration() > cpuThreshold) {
            logger.log('w', "high AvgScreenshotDuration - aggregator=%s",
                    aggregator);
            return false;
        }
        // A matching filter rule marks the device unhealthy.
        if (null != deviceFilter && deviceFilter.applies(metricsCollector, deviceStateFilterKeys)) {
            logger.log('w', "filter aggregator=%s",
                    aggregator);
            return false;
        }
        logger.log('d', "Device state look just fine aggregator=%s",
                aggregator);
        return true;
    }

    @Override
    public Collection<Integer> getFeatureIds() {
        return Config.PERFORMANCE_FEATURE_IDS;
    }
}
