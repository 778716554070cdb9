/*
 * Buffers recent log messages in memory and turns level 's' messages into "logEvent" UI events
 * carrying a snapshot of earlier messages. log filters by enabled level, emptiness and excluded
 * message hash, then formats, truncates and stores a LogMessage. Events wait in pendingEvents
 * until load applies the "remoteLog" config section: with status 0, logging enabled and batch
 * reporting on, the queue drains to the event hub and later events go straight there; with status
 * 0 otherwise, the buffer is reset and disabled. onUpdate must supply featureFlags and eventSink
 * before that load.
 */
package com.soltefen.mobile.remotelog;

import android.text.TextUtils;
import android.view.View;

import com.soltefen.mobile.config2.Feature;
import com.soltefen.mobile.config2.PageListener;
import com.soltefen.mobile.events.EventHub;
import com.soltefen.mobile.events.UiEvent;
import com.soltefen.mobile.filter.CapabilityProvider;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.filter.FeatureCapabilities;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.BoundedList;
import com.soltefen.mobile.view2.ViewFinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RemoteLogBuffer implements Logger, CapabilityProvider, PageListener {
    /**
     * Used as the cut-off length for message text in log.
     */
    private int maxMsgSize;
    /**
     * Used as the list capacity in configure.
     */
    private int prevMsgCapacity;
    /**
     * Hashes of message format strings, taken before argument substitution, that log drops; load
     * replaces the whole set.
     */
    private Set<Integer> excludedIds;
    private BoundedList<LogMessage> messages;
    private final Set<Character> logLevels;
    private final Collection<UiEvent> pendingEvents;
    private boolean enabled;
    private boolean batching;
    private EventHub eventSink;
    private FeatureCapabilities featureFlags;
    private final boolean verbose;
    private final Locale locale;

    /**
     * maxMsgSize and prevMsgCapacity both start at 200, then configure(20, 'd') rebuilds messages
     * with capacity 20 and enables levels d, i, w, e and s.
     */
    public RemoteLogBuffer(Locale locale, boolean forInternal) {
        this.verbose = forInternal;
        this.locale = locale;
        this.maxMsgSize = 200;
        this.prevMsgCapacity = maxMsgSize;
        this.enabled = true;
        this.messages = new BoundedList<LogMessage>(prevMsgCapacity, LogMessage.class);
        this.logLevels = new HashSet<Character>();
        this.excludedIds = new HashSet<Integer>();
        this.pendingEvents = new ConcurrentLinkedQueue<UiEvent>();
        this.batching = false;

        // default config
        configure(20, 'd');
    }

    @Override
    public void log(char level, String msg, Throwable throwable, Object... args) {
        if (!enabled) return;
        LogMessage lm = null;
        try {
            if (!shouldLog(level, msg)) return;
            String errMsg = throwable != null ? throwable.getMessage() : null;
            // The id hashes the unformatted message, so every call with the same format string
            // shares one id whatever its arguments, matching the check in shouldLog and the
            // exclude list.
            int id = msg.hashCode();
            if (args != null && args.length > 0) {
                msg = String.format(locale,msg,args);
            }
            int len = msg.length();
            // Truncation follows formatting: with maxMsgSize 200, a 250-character result keeps its
            // first 200 characters.
            if (len > maxMsgSize) {
                msg = msg.substring(0, maxMsgSize);
            }
            lm = new LogMessage(id, msg, errMsg);
            // The snapshot is taken before the finally block adds the current message, so "prev"
            // holds only earlier messages.
            if ('s' == level) {
                Collection<Map<String, Object>> snapshot = snapshotMessages();
                UiEvent event = createLogEvent(id, msg, errMsg, snapshot);
                this.record(event);
            }
        } catch (Exception e) {
            reportInternalError(
                    String.format(locale, "Unexpected error when try to store message." +
                            " level=%c, msg=%s, throwable=%s", level, msg, throwable), e);
        } finally {
            // The message is stored even when building or recording the event throws, as long as
            // the LogMessage exists; failures here are swallowed.
            try {
                if (lm != null) messages.add(lm);
            } catch (Throwable t) {
                reportInternalError("Failed to add log message", t);
            }
        }
    }

    private UiEvent createLogEvent(int id, String msg, String errMsg, Collection<Map<String, Object>> prev) {
        Map data = new HashMap(5);
        data.put("id", id);
        data.put("message", msg);
        data.put("errorMessage", errMsg);
        data.put("timestamp", System.currentTimeMillis());
        data.put("prev", prev);
        return new UiEvent("logEvent", data);
    }

    private void record(UiEvent event) {
        // Dispatches directly once batching is on; before that, events wait until load drains
        // them.
        if (batching) eventSink.dispatch(EventHub.EventType.Debug, event);
        else pendingEvents.add(event);
    }

    private void reportInternalError(String message, Throwable t) {
        // internal errors are ignored
    }

    private boolean shouldLog(char level, String msg) {
        return logLevels.contains(level) && !TextUtils.isEmpty(msg) && !excludedIds.contains(msg.hashCode());
    }

    private boolean configure(int newMaxMsgSize, char newLevel) {
        synchronized (this) {
            logLevels.clear();
            if (prevMsgCapacity != newMaxMsgSize) {
                prevMsgCapacity = newMaxMsgSize;
                BoundedList<LogMessage> oldValues = messages;
                messages = new BoundedList<LogMessage>(prevMsgCapacity, LogMessage.class);
                messages.addAll(oldValues);
            }
            // Cases fall through, so each level enables itself and every less verbose one: 'w'
            // enables w, e and s, and 'v' enables all six. An unknown level returns false after
            // logLevels was cleared, leaving no level enabled.
            switch (newLevel) {
                case 'v':
                    logLevels.add('v');
                case 'd':
                    logLevels.add('d');
                    logLevels.add('i');
                case 'i':
                    logLevels.add('i');
                case 'w':
                    logLevels.add('w');
                case 'e':
                    logLevels.add('e');
                    logLevels.add('s');
                    break;
                default: {
                    reportInternalError("can't mactch log level" , null);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Disables logging and empties every buffer; a later load with status 0 and the remote flag on
     * sets enabled again and refills the levels.
     */
    private void reset() {
        enabled = false;
        pendingEvents.clear();
        messages.clear();
        excludedIds.clear();
        logLevels.clear();
    }

    public Collection<Map<String, Object>> snapshotMessages() {
        ArrayList<Map<String, Object>> values = new ArrayList<Map<String, Object>>();
        for (LogMessage message : messages) {
            if (message != null) values.add(message.toMap());
        }
        return values;
    }


    @Override
    public void load(Config config) {
        Config logger = config.getSection("remoteLog");
        // This value is the cut-off length; the list capacity comes from prevMsgMax below.
        maxMsgSize = logger.getValue("maxMsgSize", 200);
        // The exclude set and cut-off length take effect even if the level proves invalid, because
        // they're assigned before configure runs.
        excludedIds = new HashSet<Integer>(logger.getCollection("exclude", Collections.<Integer>emptyList()));
        int prevMsgMax = logger.getValue("prevMsgMax", 20);

        Object oLevel = logger.getValue("logLevel", 'd');
        String strLevel = String.valueOf(oLevel);
        // A logLevel whose string form isn't exactly one character falls back to 'd', so "warn"
        // becomes 'd'.
        char level = (!TextUtils.isEmpty(strLevel) && strLevel.length() == 1) ? strLevel.charAt(0) : 'd';

        if (this.configure(prevMsgMax, level)) { // update succeed
            // Any other status keeps the previous enabled and batching state and leaves queued
            // events in place.
            if (config.getStatus() == 0) {
                enabled = logger.getValue("enabled", Boolean.TRUE).booleanValue();
                if (enabled && featureFlags.isEnabled(Feature.batchReporting)) {
                    batching = true;
                    // Each queued event is removed and recorded again, now dispatched because
                    // batching is true, unless this config excludes its id.
                    for (UiEvent msg : pendingEvents) {
                        pendingEvents.remove(msg);
                        if (!excludedIds.contains(msg.getAttribute("id"))) {
                            record(msg);
                        }
                    }
                } else {
                    reset();
                }
            }
        }
    }

    @Override
    public void onUpdate(ViewFinder map) {
        featureFlags = (FeatureCapabilities) map.findView(12);
        eventSink = (EventHub) map.findView(4);
    }

    @Override
    public void onClose() {
    }

    @Override
    public Collection<Integer> getFeatureIds() {
        return Config.FEATURE_IDS;
    }

    @Override
    public void onReset() {
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void log(char level, String msg, Object... args) {
        this.log(level, msg, null, args);
    }

    @Override
    public void logClassHierarchy(Class<?> cls) {
    }

    @Override
    public void logViewHierarchy(View view) {
    }

    @Override
    public String toString(byte[] data) {
        return null;
    }

    public static class LogMessage {
        private int id;
        private String message;
        private String errorMessage;
        private long timestamp;

        public LogMessage(int id, String message, String errorMessage) {
            this.id = id;
            this.message = message;
            this.errorMessage = errorMessage;
            this.timestamp = System.currentTimeMillis();
        }

        public Map<String, Object> toMap() {
            // errorMessage is omitted when null or empty, unlike createLogEvent, which always
            // includes that key.
            Map data = new HashMap(4);
            data.put("id", id);
            data.put("message", message);
            if (!TextUtils.isEmpty(errorMessage)) data.put("errorMessage", errorMessage);
            data.put("timestamp", timestamp);
            return data;
        }
    }
}
