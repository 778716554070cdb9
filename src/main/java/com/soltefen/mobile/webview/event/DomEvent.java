/*
 * Carries one DOM interaction reported by script in a WebView page. DomEventParser.parse builds
 * it, and WebViewEventReporter attaches it under the "dom" attribute of a UiEvent. Every field is
 * final and set once in the constructor. Any object field may be null when the JSON lacked the
 * matching key.
 */
package com.soltefen.mobile.webview.event;

import android.graphics.Point;

import com.soltefen.mobile.events.ActionType;

public class DomEvent {

    private final ActionType action;
    private final long timestamp;
    private final String className;
    private final String identifier;
    private final String input;
    private final String visualName;
    private final String beaconValue;
    /**
     * Page size from the JSON documentSize object, or null when that key is absent.
     */
    private final Point documentSize;
    private final String url;
    private final boolean sensitive;
    /**
     * Start and end points from actionData; both are null when the event came through the shorter
     * constructor.
     */
    private final Point start;
    private final Point end;

    /**
     * Used when the JSON has no actionData, so start and end stay null.
     */
    public DomEvent(String className, ActionType action, String identifier, String visualName, String input, long timestamp, String beaconValue, Point documentSize, String frameUrl, boolean sensitive) {
        this(className, action, identifier, visualName, input, timestamp, beaconValue, documentSize, frameUrl, sensitive, null, null);
    }

    /**
     * Note the argument order: visualName comes before input, and frameUrl is stored in the url
     * field.
     */
    public DomEvent(String className, ActionType action, String identifier, String visualName, String input, long timestamp, String beaconValue, Point documentSize, String frameUrl, boolean sensitive, Point start, Point end) {
        this.className = className;
        this.action = action;
        this.identifier = identifier;
        this.input = input;
        this.timestamp = timestamp;
        this.beaconValue = beaconValue;
        this.visualName = visualName;
        this.documentSize = documentSize;
        this.url = frameUrl;
        this.sensitive = sensitive;
        this.start = start;
        this.end = end;
    }

    public ActionType getAction() {
        return action;

    }
    public String getBeaconValue() {
        return beaconValue;
    }
    public String getClassName() {
        return className;
    }
    public String getIdentifier() {
        return identifier;
    }
    public String getInput() {
        return input;
    }
    public Point getStart() {
        return start;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public String getUrl() {
        return url;
    }
    public String getVisualName() {
        return visualName;
    }
    public boolean isSensitive() {
        return sensitive;
    }

    /**
     * Prints only className, action, identifier and input; WebViewEventReporter logs events
     * through this.
     */
    @Override
    public String toString() {
        return "DomEvent{" +
                "className='" + className + '\'' +
                ", action='" + action + '\'' +
                ", identifier='" + identifier + '\'' +
                ", input='" + input + '\'' +
                '}';
    }
}
