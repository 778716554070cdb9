/*
 * Keeps an ordered history of page names with the time each was last seen, and answers which
 * screen was shown before the current one. recordScreen appends a name or refreshes its time stamp
 * when it repeats the last entry. getPreviousScreen walks back to the newest entry older than a
 * configurable delay and trims older entries. The delay comes from configuration plus 50 ms.
 * onCreated clears the current screen when recording is off and no session has started; the other
 * lifecycle callbacks do nothing.
 */
package com.soltefen.mobile.metrics;

import android.app.Activity;
import android.text.TextUtils;

import com.soltefen.mobile.config2.ActivityTouchListener;
import com.soltefen.mobile.config2.ActivityViewListener;
import com.soltefen.mobile.config2.StringEventListener;
import com.soltefen.mobile.events.EventHub;
import com.soltefen.mobile.events.ScreenEntry;
import com.soltefen.mobile.events.UiEvent;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.filter.CapabilityProvider;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.store.ConfigStore;
import com.soltefen.mobile.view2.ViewStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ScreenHistoryMonitor implements
        ActivityTouchListener, ActivityViewListener, StringEventListener, CapabilityProvider {

    private static final Logger logger = LogFactory.getLogger(ScreenHistoryMonitor.class);
    /**
     * This class only reads or clears this field.
     */
    private String currentScreen;
    /**
     * Wrapped as a synchronized list, but getPreviousScreen replaces the reference with a new
     * list.
     */
    private List<ScreenEntry> screenHistory;

    private final ViewStack sessionManager;
    private final ConfigStore configStore;
    private final EventHub eventDispatcher;
    /**
     * load sets this to the configured render delay plus 50, so the default of 700 gives 750.
     */
    private long screenDelayMs = 750;
    private boolean recordingEnabled;

    public ScreenHistoryMonitor(EventHub eventDispatcher, ViewStack sessionManager, ConfigStore configStore, boolean recordingEnabled) {
        this.eventDispatcher = eventDispatcher;
        this.sessionManager = sessionManager;
        this.configStore = configStore;
        this.screenHistory = Collections.synchronizedList(new ArrayList<ScreenEntry>());
        this.recordingEnabled = recordingEnabled;
    }

    private boolean isDelayExceeded(long currentTime, long screenEntryStartTime) {
        // Strictly greater, so an entry exactly screenDelayMs old does not yet count.
        return currentTime - screenEntryStartTime > screenDelayMs;
    }

    /**
     * Returns null when the history is empty.
     */
    private String getLastScreenName() {
        String screenName = null;
        if (!screenHistory.isEmpty()) {
            ScreenEntry entry = screenHistory.get(getScreenCount() - 1);
            screenName = entry.getName();
        }
        return screenName;
    }

    private int getScreenCount() {
        return screenHistory.size();
    }

    public void clearCurrentScreen() {
        this.currentScreen = null;
    }

    @Override
    public void load(Config config) {
        screenDelayMs = config.getValue("screenRenderTimeDelayMs", 700L) + 50L;
    }

    @Override
    public void onCreated(final Object root, final Activity activity, String activityName) {
        //API to clear current screen in case tracking is off
        if (!isRecordingEnabled() && !this.sessionManager.isStarted()) {
            clearCurrentScreen();
        }
    }

    @Override
    public void onStart(String screenName) {
    }

    @Override
    public void onStartWithRequest(String screenName, UiEvent event) {

    }

    @Override
    public void onAttach(Object root, Activity activity, String activityName) {

    }

    @Override
    public void onStop(String screenName) {

    }

    @Override
    public void onStopWithRequest(String screenName, UiEvent event) {

    }

    @Override
    public void onTap(final Object root, final Activity activity, final String eventName) {

    }

    /**
     * A repeat of the last name refreshes that entry's time stamp instead of adding another, so
     * consecutive duplicates collapse. Null or empty names are ignored, while a name seen earlier
     * but not last is appended again.
     */
    public void recordScreen(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            if (pageName.equals(getLastScreenName())) {
                ScreenEntry entry = screenHistory.get(getScreenCount() - 1);
                entry.setTimestamp(System.currentTimeMillis());
            } else {
                screenHistory.add(new ScreenEntry(pageName, System.currentTimeMillis()));
            }
        }
    }

    @Override
    public void onRetry(String screenName, UiEvent event) {

    }

    public String getCurrentScreen() {
        return currentScreen;
    }

    @Override
    public void onScroll(Object root, Activity activity, String eventName) {

    }

    @Override
    public void onChange(Object root, Activity activity, String eventName) {

    }

    @Override
    public void onDetach(Object root, Activity activity, String eventName) {

    }

    @Override
    public Collection<Integer> getFeatureIds() {
        return Config.ACTIVITY_FEATURE_IDS;
    }

    @Override
    public void onViewUpdate(Object root, Activity activity, String eventName) {

    }

    /**
     * Returns the latest screen recorded longer than screenDelayMs ago,
     * dropping the entries recorded before it.
     */
    public String getPreviousScreen() {
        // For example, with entries A at 0, B at 1000 and C at 1900, a time of 2000 and a delay of
        // 750: C is 100 old and B is 1000 old, so B is returned and the history becomes [B, C].
        // When no entry is old enough, the result is null and the history is unchanged.
        long currentTime = System.currentTimeMillis();
        List<ScreenEntry> tmpScreenHistory = Collections.synchronizedList(new ArrayList<ScreenEntry>());
        for (int i = screenHistory.size() - 1; i >= 0; i--) {
            ScreenEntry entry = screenHistory.get(i);
            // Inserting at the front rebuilds the kept entries in their original oldest-to-newest
            // order.
            tmpScreenHistory.add(0, entry);
            if (isDelayExceeded(currentTime, entry.getTimestamp())) {
                //Keep only the screens up to current screen
                screenHistory = tmpScreenHistory;
                logger.log('d', "retrieving prevScreen %s", entry.getName());
                return entry.getName();
            }
        }
        return null;
    }

    public boolean hasCurrentScreen() {
        // False for both null and an empty name.
        return !TextUtils.isEmpty(currentScreen);
    }

    /**
     * Fixed at construction; nothing in this class changes it.
     */
    public boolean isRecordingEnabled() {
        return recordingEnabled;
    }
}
