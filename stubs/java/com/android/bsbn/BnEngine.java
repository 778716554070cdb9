// Stand-in for the BsBn SDK's branch-beacon engine (a Bluetooth device engine, not in the tree).
// It keeps the settings and regions that BNManager hands it; it scans nothing and calls no server.
package com.android.bsbn;

import android.content.Context;

import com.android.bsbn.api.BnCallBack;
import com.android.bsbn.model.data.Region;

import java.util.ArrayList;
import java.util.List;

public class BnEngine {

    private static BnEngine instance;

    private Context context;
    private BnCallBack callBack;
    private BnEventListener eventListener;
    private String serverUrl;
    private String appKey;
    private boolean udids;
    private boolean scanning;
    private boolean locationEvents;
    private boolean backgroundMode;
    private boolean foreground;
    private boolean debugMode;
    private int interval;
    private List<Region> regions = new ArrayList<>();
    private List<Region> currentRegions = new ArrayList<>();

    public static synchronized BnEngine getInstance() {
        if (instance == null) {
            instance = new BnEngine();
        }
        return instance;
    }

    /** Running while its scanner scans. */
    public boolean isRunning() {
        return scanning;
    }

    public boolean isScanning() {
        return scanning;
    }

    void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallBack(BnCallBack callBack) {
        this.callBack = callBack;
    }

    public void setEventListener(BnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setUdids(boolean udids) {
        this.udids = udids;
    }

    public void setLocationEvents(boolean locationEvents) {
        this.locationEvents = locationEvents;
    }

    public void setBackgroundMode(boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public void setCurrentRegions(List<Region> currentRegions) {
        this.currentRegions = currentRegions;
    }
}
