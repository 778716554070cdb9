/*
 * Holds one region as RSSI bands tied to a single device id. inRange tests the entry band with
 * inclusive bounds. didexitRegion uses a separate, exclusive exit band when one is set, and
 * otherwise treats leaving the entry band as exiting. Equality and hash code depend only on the
 * identifier. toString writes the {"Region":{...}} form that BNManager reads back from
 * preferences.
 */
package com.android.bsbn.model.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Region {

    private final int identifier;
    private final int minRssi;
    private final int maxRssi;
    private final int minRssiExit;
    private final int maxRssiExit;
    private final int detectedOnDevice;
    private final String message;

    /**
     * True when either exit bound is nonzero; an exit band of 0 to 0 means no exit band is set.
     */
    private boolean hasExitRange = false;

    public Region(int id, int minRssi, int maxRssi, int minRssiExit, int maxRssiExit, String message, int detectedOnDevice) {
        this.identifier = id;
        this.minRssi = minRssi;
        this.maxRssi = maxRssi;
        this.minRssiExit = minRssiExit;
        this.maxRssiExit = maxRssiExit;
        this.detectedOnDevice = detectedOnDevice;
        if (this.minRssiExit != 0 || this.maxRssiExit != 0)
            this.hasExitRange = true;
        this.message = message;
    }

    public boolean didexitRegion(int currentRSSI, int deviceId) {
        // A reading from another device never counts as an exit.
        if (deviceId != detectedOnDevice)
            return false;

        if (hasExitRange) {
            // if current rssi is out of exit range
            return (!(minRssiExit < currentRSSI && currentRSSI < maxRssiExit));
        }
        else {
            // With no exit band and an entry band of -80 to -60, a reading of -85 is out of range,
            // so the method returns true.
            return !inRange(currentRSSI, deviceId);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Regions with the same id are equal even when their thresholds or messages differ, which
        // matches hashCode.
        return o != null && o instanceof Region && this.identifier == ((Region)o).getIdentifier();
    }

    @Override
    public int hashCode() {
        return identifier;
    }

    public int getDetectedOnDevice() {
        return detectedOnDevice;
    }

    public int getIdentifier() {
        return identifier;
    }

    public int getMaxRssi() {
        return maxRssi;
    }

    public String getMessage() {
        return message;
    }

    public int getMinRssi() {
        return minRssi;
    }

    public boolean inRange(int currentRSSI, int deviceId) {
        // Both bounds are inclusive: with -80 to -60, readings of -80 and -60 are in range on the
        // matching device.
        return (deviceId == detectedOnDevice) && (minRssi <= currentRSSI && currentRSSI <= maxRssi);
    }


    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            JSONObject region = new JSONObject();
            region.put("id", getIdentifier());
            region.put("minRssi", getMinRssi());
            region.put("maxRssi", getMaxRssi());
            region.put("minRssiExit", minRssiExit);
            region.put("maxRssiExit", maxRssiExit);
            region.put("message", getMessage());
            region.put("detectedOnDevice", getDetectedOnDevice());
            json.put("Region", region);
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null instead of JSON when building the object fails.
            return null;
        }

        return json.toString();
    }
}
