/*
 * Accumulates device and app properties in one JSON object through setters under fixed keys, and
 * reads some back through getters. The connection type and sample rate are also kept in fields;
 * the sample rate lives only in its field and is not written to the JSON. toPayload treats the
 * keys in REMOVABLE_KEYS as one-shot: when any is present it returns the result of JsonHelper.copy
 * taken before removal and strips those keys from the live object, so later payloads lack them
 * until a setter writes them again.
 */
package com.soltefen.mobile.payload;

import android.graphics.Point;

import com.soltefen.mobile.filter.DeviceConfig;
import com.soltefen.mobile.event.payload.PayloadSupplier;
import com.soltefen.mobile.util.JsonHelper;
import com.soltefen.mobile.util.network.ConnectionType;

import java.util.Arrays;
import java.util.Collection;

import org.json.JSONObject;

public class DeviceInfo implements PayloadSupplier {

    /**
     * Keys reported only in the first payload after they are set, because toPayload removes them
     * from the stored object.
     */
    private static final Collection<String> REMOVABLE_KEYS = Arrays.asList("firstLaunch", "rooted", "firstLaunchAfterUpgrade", "referrerInfo");

    private final JSONObject json;
    private ConnectionType connection;
    private int sampleRate;

    /**
     * Each instance starts with osName "Android" and screenScale 1, so both keys exist before any
     * setter runs.
     */
    public DeviceInfo() {
        json = new JSONObject();
        JsonHelper.put(json, "osName", "Android");
        JsonHelper.put(json, "screenScale", 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject toPayload() {
        // JsonHelper.copy runs at most once per call, and only if a removable key is present: with
        // "rooted" and "firstLaunch" set, the caller gets the copy taken before removal while the
        // live object loses both keys; with none set, the live object itself is returned, so later
        // setters change what the caller holds.
        JSONObject jso = json;
        boolean copied = false;
        for (String key : REMOVABLE_KEYS) {
            if (json.has(key)) {
                if (!copied) {
                    jso = JsonHelper.copy(json);
                    copied = true;
                }
                json.remove(key);
            }
        }
        return jso;
    }

    public String getOsName() {
        return JsonHelper.getString(json, "osName");
    }

    public void setLongitude(double longitude) {
        JsonHelper.put(json, "longitude", longitude);
    }

    public void setAvgCPU(int avgCpu) {
        JsonHelper.put(json, "avgCPU", avgCpu);
    }

    public void setAppVersion(String version) {
        JsonHelper.put(json, "appVersion", version);
    }

    public String getAppVersion() {
        return JsonHelper.getString(json, "appVersion");
    }

    public void setScreenHeight(double height) {
        JsonHelper.put(json, "screenHeight", height);
    }

    public void setConnectionSubType(String subType) {
        JsonHelper.put(json, "connectionSubType", subType);
    }

    public void setRooted(boolean isRooted) {
        JsonHelper.put(json, "rooted", isRooted);
    }

    public ConnectionType getConnection() {
        return connection;
    }

    public String getConnectionName() {
        // Gives the string "null" when no connection has been set, because String.valueOf is used.
        return String.valueOf(connection);
    }

    public void setScreenWidth(double width) {
        JsonHelper.put(json, "screenWidth", width);
    }

    public void setManufacturer(String manufacturer) {
        JsonHelper.put(json, "manufacturer", manufacturer);
    }

    public String getCore() {
        return JsonHelper.getString(json, "core");
    }

    public void setModel(String model) {
        JsonHelper.put(json, "model", model);
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setOrientation(String orientation) {
        JsonHelper.put(json, "orientation", orientation);
    }

    public String getFullAppVersion() {
        return JsonHelper.getString(json, "fullAppVersion");
    }

    public void setOsVersion(String osVersion) {
        JsonHelper.put(json, "osVersion", osVersion);
    }

    public String getManufacturer() {
        return JsonHelper.getString(json, "manufacturer");
    }

    public void setReferrerInfo(String referrerInfo) {
        JsonHelper.put(json, "referrerInfo", referrerInfo);
    }

    public void setRam(int ram) {
        JsonHelper.put(json, "ram", ram);
    }

    public String getModel() {
        return JsonHelper.getString(json, "model");
    }

    public void setCore(String core) {
        JsonHelper.put(json, "core", core);
    }

    public String getOrientation() {
        return JsonHelper.getString(json, "orientation");
    }

    public void setLiteMode(boolean isLiteMode) {
        JsonHelper.put(json, "liteMode", isLiteMode);
    }

    public String getOsVersion() {
        return JsonHelper.getString(json, "osVersion");
    }

    public void setAvgNetwork(int avgNetwork) {
        JsonHelper.put(json, "avgNetwork", avgNetwork);
    }

    public void setMemRatio(float memRatio) {
        JsonHelper.put(json, "memRatio", memRatio);
    }

    public void setLatitude(double latitude) {
        JsonHelper.put(json, "latitude", latitude);
    }

    public int getRam() {
        // Falls back to -1 when no RAM value is stored, whereas getPerformanceGrade falls back to
        // 0.
        return JsonHelper.getInt(json, "ram", -1);
    }

    public void setPerformanceGrade(int grade) {
        JsonHelper.put(json, "performanceGrade", grade);
    }

    public int getPerformanceGrade() {
        return JsonHelper.getInt(json, "performanceGrade", 0);
    }

    public void setFirstLaunch(boolean isFirstLaunch) {
        JsonHelper.put(json, "firstLaunch", isFirstLaunch);
    }

    public void setFirstLaunchAfterUpgrade(boolean isFirstLaunchAfterUpgrade) {
        JsonHelper.put(json, "firstLaunchAfterUpgrade", isFirstLaunchAfterUpgrade);
    }

    public void setScreenSize(double size) {
        JsonHelper.put(json, "screenSize", size);
    }

    public void setAppName(String appName) {
        JsonHelper.put(json, "appName", appName);
    }

    public void setFullAppVersion(String versionName, long versionCode) {
        // Joins name and code with a hyphen, so "2.1" and 45 give "2.1-45".
        JsonHelper.put(json, "fullAppVersion", String.format("%s-%s", versionName, versionCode));
    }

    public void setScreenResolution(Point point) {
        // A null point is ignored, leaving any earlier resolution in place.
        if (point != null) JsonHelper.put(json, "screenResolution", JsonHelper.toJson(point));
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setRenderResolution(int screenWidth, int aspect) {
        // The width and the aspect argument become the x and y of a Point before it is serialized.
        JsonHelper.put(json, "renderResolution", JsonHelper.toJson(new Point(screenWidth, aspect)));
    }

    public void setCompressionValues(DeviceConfig deviceConfig) {
        // This local json shadows the field, so the nested object is built on its own and then
        // attached to this.json under "compressionValues".
        JSONObject json = new JSONObject();
        JsonHelper.put(json, "scaleFactor", deviceConfig.getScaleFactor());
        JsonHelper.put(json, "quality", deviceConfig.getQuality());
        JsonHelper.put(this.json, "compressionValues", json);
    }

    public void setConnection(ConnectionType connection) {
        // connection.name() runs first, so a null connection throws before the field is changed.
        JsonHelper.put(json, "connection", connection.name());
        this.connection = connection;
    }

    public String getAppName() {
        return JsonHelper.getString(json, "appName");
    }

    @Override
    public String toString() {
        // Returns a fixed label rather than the JSON contents.
        return "Device";
    }
}
