/*
 * Configures the BnEngine singleton for beacon region tracking, then starts and stops a BtScanner.
 * The setters pass the app key, interval, debug flag, callback and context to the engine.
 * registerToLocationEvents sets the engine's mode flags and calls startScan, which loads saved
 * regions from the "bluecom" preferences and makes this object the engine's event listener. The
 * no-argument onEventCompleted then creates the scanner on first use and begins it, and
 * unregisterToLocationEvents stops it. The engine must hold a context before registering, because
 * the saved regions are read through the engine's own context.
 */
package com.android.bsbn.api;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.bsbn.BnEngine;
import com.android.bsbn.BnEventListener;
import com.android.bsbn.BtScanner;
import com.android.bsbn.model.data.Region;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BNManager extends Application implements BnEventListener {

    public static final String TAG = "comblack: "+BNManager.class.getSimpleName();
    public static final int PING_TIMEOUT = 1200;

    /**
     * Reaches the engine only inside startScan, so a URL changed through setServerURL takes effect
     * at the next registerToLocationEvents.
     */
    public String URL = "0.0.0.0";

    /**
     * Static, so every instance shares it; each constructor overwrites it, and the no-argument one
     * sets it back to null.
     */
    static Context appContext = null;

    /**
     * Stays null until the first no-argument onEventCompleted, so getBtScanner can return null
     * before then.
     */
    BtScanner btScanner;
    /**
     * Starts true with the no-argument constructor and false with the three-argument one, which
     * never sets it; it is only a flag and stops nothing by itself.
     */
    private boolean unregisterToLocationEvents;

    private BnCallBack callBack;

    /**
     * Android creates Application subclasses through this no-argument constructor; it leaves the
     * context null, so setContext must follow.
     */
    public BNManager() {
        BnEngine.getInstance().setUdids(false);
        BnEngine.getInstance();
        appContext = null;
        unregisterToLocationEvents = true;
    }

    /**
     * Keeps the context only in the static field and does not give it to the engine, so setContext
     * is still needed before regions can be loaded.
     */
    public BNManager(BnCallBack callBack, String URL, Context c) {
        this.URL = URL;
        BnEngine.getInstance();
        appContext = c;
        this.callBack = callBack;
        BnEngine.getInstance().setCallBack(callBack);
    }

    public void setContext(Context c){
        BNManager.appContext = c;
        BnEngine.getInstance().setContext(appContext);
    }

    public void newUdids(boolean newUdids) {
        BnEngine.getInstance().setUdids(newUdids);

    }

    private void startScan() {

        // This check only logs; the regions, URL and listener are replaced even while the engine
        // is scanning.
        if (BnEngine.getInstance().isScanning())
            Log.d(TAG, "set before scanning");

        // load saved regions from preferences
        loadSavedRegions();

        // The URL and listener are set after the regions load, so the engine can report events
        // only once its regions are in place.
        BnEngine.getInstance().setServerUrl(URL);
        BnEngine.getInstance().setEventListener(this);
    }

    /**
     * Expects a JSON object whose "Regions" array holds strings shaped like Region.toString
     * output, {"Region":{...}}; every field is read as a string and parsed as an int except
     * "message".
     */
    private void loadSavedRegions() {

        try {
            String rSaved;
            String cRSaved;
            List<Region> regions, currentRegions;
            SharedPreferences prefs = BnEngine.getInstance().getContext().getSharedPreferences("bluecom", MODE_PRIVATE);
            rSaved = prefs.getString("regions", null);
            cRSaved              = prefs.getString("curRegions", null);
            regions = new ArrayList<>();
            currentRegions = new ArrayList<>();
            // A missing value or "[]" skips loading, and the engine keeps whatever regions it
            // already had.
            if(rSaved != null && !rSaved.equals("[]")){
                JSONObject regionsObject = new JSONObject(rSaved);
                JSONArray regionArray    = regionsObject.getJSONArray("Regions");

                for (int i = 0; i < regionArray.length(); i++) {
                    // Each entry is unwrapped twice: the array element is parsed as an object, and
                    // its "Region" value is parsed again as the region object.
                    JSONObject region = new JSONObject(new JSONObject(regionArray.getString(i)).getString("Region"));
                    regions.add(new Region(
                            Integer.parseInt(region.getString("id")),
                            Integer.parseInt(region.getString("minRssi")),
                            Integer.parseInt(region.getString("maxRssi")),
                            Integer.parseInt(region.getString("minRssiExit")),
                            Integer.parseInt(region.getString("maxRssiExit")),
                            region.getString("message") ,
                            Integer.parseInt(region.getString("detectedOnDevice")
                            )
                    ));
                }
                // Runs only after the whole array parses, so a single bad entry throws first and
                // the engine's region list stays unchanged.
                BnEngine.getInstance().setRegions(regions) ;
            }

            // If the first block threw, this block never runs, and the current regions are left
            // unchanged as well.
            if(cRSaved != null && !cRSaved.equals("[]")){
                JSONObject currentRegionsObject = new JSONObject(cRSaved);
                JSONArray crRegionArray = currentRegionsObject.getJSONArray("Regions");
                for (int j = 0; j < crRegionArray.length(); j++) {
                    JSONObject region = new JSONObject(new JSONObject(crRegionArray.getString(j)).getString("Region"));
                    currentRegions.add(new Region(
                            Integer.parseInt(region.getString("id")),
                            Integer.parseInt(region.getString("minRssi")),
                            Integer.parseInt(region.getString("maxRssi")),
                            Integer.parseInt(region.getString("minRssiExit")),
                            Integer.parseInt(region.getString("maxRssiExit")),
                            region.getString("message") ,
                            Integer.parseInt(region.getString("detectedOnDevice")
                            )
                    ));
                }
                BnEngine.getInstance().setCurrentRegions(currentRegions);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so registering goes on even when no saved regions
            // could be read.
            e.printStackTrace();
            Log.d("mj24", "eeeee: " + e);
        }
    }

    public boolean isUnregisterToLocationEvents() {
        return unregisterToLocationEvents;
    }

    public void setUnregisterToLocationEvents(boolean retn) {
        this.unregisterToLocationEvents = retn;
    }

    @Override
    public void onEventCompleted(JSONObject result) {

    }

    @Override
    public void onEventCompleted(boolean action, int status, String url) {

    }

    @Override
    public void onEventFailed(Exception e, String url) {
    }

    @Override
    public void onEventFailed(String url) {
    }

    @Override
    public void onEventCompleted() {
        // Created once and reused, so repeated completions restart the same scanner rather than
        // stacking new ones.
        if (btScanner == null)
            btScanner = new BtScanner();
        btScanner.begin();
    }

    /**
     * Only stops the scanner and sets the flag; it does not clear the engine's location-events or
     * background flags set in registerToLocationEvents.
     */
    public void unregisterToLocationEvents() {
        if (btScanner != null) {
            btScanner.stop();
        }
        setUnregisterToLocationEvents(true);
    }


    /**
     * The engine flags are set before startScan, so they are already in place when this object
     * becomes the engine's listener.
     */
    public void registerToLocationEvents() {
        BnEngine.getInstance().setLocationEvents(true);
            BnEngine.getInstance().setBackgroundMode(true);
        setUnregisterToLocationEvents(false);
        BnEngine.getInstance().setForeground(false);
        startScan();
    }

    public BtScanner getBtScanner() {
        return btScanner;
    }

    public BnCallBack getBnCallBack() {
        return callBack;
    }

    public void setDebugMode(boolean isDebugMode) {
        BnEngine.getInstance().setDebugMode(isDebugMode);
    }
    public void setInteval(int intervalEditTxtValue) {
        // Raises any value of 5 or below to 6, so 3 becomes 6 and 6 stays 6; the engine never gets
        // an interval under 6.
        if (intervalEditTxtValue <= 5)
            intervalEditTxtValue = 6;

        BnEngine.getInstance().setInterval(intervalEditTxtValue);
    }

    public void setAppKey(String appKey) {
        BnEngine.getInstance().setAppKey(appKey);
    }

    /**
     * Keeps the field returned by getBnCallBack and the engine's callback the same.
     */
    public void setCallBack(BnCallBack callBack) {
        this.callBack = callBack;
        BnEngine.getInstance().setCallBack(callBack);
    }

    /**
     * Changes only the field; the engine gets the new URL at the next startScan.
     */
    public void setServerURL(String URL){
        this.URL = URL;
    }
}
