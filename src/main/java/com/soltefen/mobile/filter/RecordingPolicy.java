/*
 * Maps the "recordAndUploadPolicy" setting to a code and answers whether recording and uploading
 * are allowed on the current connection. "All" (0) allows both everywhere. "WiFi" (1) allows both
 * only on Wi-Fi. "RecordAllUploadWiFi" (2) records everywhere and uploads only on Wi-Fi. Before
 * load, and for unknown names, the code is 0.
 */
package com.soltefen.mobile.filter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.soltefen.mobile.core.NetworkInfo;
import com.soltefen.mobile.payload.DeviceInfo;

public class RecordingPolicy implements CapabilityProvider {
    private static final Map<String, Integer> POLICY_CODES = new HashMap<>();
    static {
        POLICY_CODES.put("All", 0);
        POLICY_CODES.put("WiFi", 1);
        POLICY_CODES.put("RecordAllUploadWiFi", 2);
    }

    private DeviceInfo deviceInfo;
    private Integer policy = 0;

    public RecordingPolicy(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    private boolean isWifi() {
        // The connection is read at each call, so the answers follow whatever DeviceInfo reports
        // at that moment.
        return NetworkInfo.ConnectionType.Wifi == deviceInfo.getConnection();
    }

    private boolean isRecordAndUpload() {
        return 1 == policy.intValue() || 2 == policy.intValue();
    }

    @Override
    public void load(Config config) {
        String configuration = config.getOrDefault("recordAndUploadPolicy", "All");
        Integer policyCode = POLICY_CODES.get(configuration);
        // An unrecognized name such as "Never" falls back to 0, which allows both.
        policy = policyCode != null ? policyCode : Integer.valueOf(0);
    }

    public boolean allowsRecording() {
        // Only code 1 restricts recording to Wi-Fi.
        return 1 != policy.intValue() || isWifi();
    }

    public boolean allowsUpload() {
        // Codes 1 and 2 both restrict upload to Wi-Fi.
        return !isRecordAndUpload() || isWifi();
    }

    @Override
    public Collection<Integer> getFeatureIds() {
        return Config.DEFAULT_FEATURE_IDS;
    }
}
