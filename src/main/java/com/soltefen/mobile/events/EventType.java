package com.soltefen.mobile.events;

/**
 * The kinds of report the agent sends; the key names the event's payload in the uploaded JSON.
 */
public enum EventType {
    userEvent,
    clickMap,
    batchEvent,
    configuration,
    crashReport,
    custom,
    debug,
    rawCapture;

    public String getKey() {
        return name();
    }
}
