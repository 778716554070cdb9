/*
 * Carries a UI callback's data: a name, an attribute map, optional views, a view class and id, and
 * an event type that only setEventType assigns. Each convenience constructor fixes the name (View,
 * PageUnload or FragmentLoaded, and Dialog through createDialog) and delegates to the name-only
 * constructor, which supplies a fresh HashMap.
 */
package com.soltefen.mobile.events;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper Object to store callback data.
 */
public class UiEvent {

    /**
     * A single shared instance, so putAttribute on it changes the map that every user of NULLABLE
     * sees.
     */
    public static final UiEvent NULLABLE = new UiEvent("NULLABLE");
    private String eventName;
    private Map<String, Object> attributes;
    private View dialogView;
    private View view;
    private Class viewClass;
    private String viewId;
    private String viewName;
    private EventHub.EventType eventType;

    public UiEvent(View view) {
        this("View");
        this.view = view;
    }

    public UiEvent(Class viewClass, String viewId) {
        this("PageUnload");
        this.viewClass = viewClass;
        this.viewId = viewId;
    }

    public UiEvent(Class viewClass, String viewName, String viewId, View dialogView, View fragmentViewClass) {
        this("FragmentLoaded");
        this.viewClass = viewClass;
        this.viewId = viewId;
        this.viewName = viewName;
        this.dialogView = dialogView;
        // The last view argument is stored as the view that getView returns.
        this.view = fragmentViewClass;
    }

    public UiEvent(String eventName) {
        this(eventName, new HashMap<String, Object>());
    }

    /**
     * Keeps the given map itself, so putAttribute writes into the caller's map; a null map makes
     * attribute reads and writes throw NullPointerException.
     */
    public UiEvent(String eventName, Map<String, Object> attributes) {
        this.eventName = eventName;
        this.attributes = attributes;
    }

    public static UiEvent createDialog(View view) {
        UiEvent event = new UiEvent("Dialog");
        event.dialogView = view;
        return event;
    }

    public Class getViewClass() {
        return viewClass;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setEventType(EventHub.EventType eventType) {
        this.eventType = eventType;
    }

    public void putAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public String getViewId() {
        return viewId;
    }

    public int getFlutterViewId() {
        final Object attribute = attributes.get("flutterViewId");
        // Returns -1 when flutterViewId is absent or not an Integer; for example, a Long 5 also
        // gives -1.
        return (attribute instanceof Integer) ? (Integer) attribute : -1;
    }

    public String getViewName() {
        return viewName;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public View getDialogView() {
        return dialogView;
    }

    public EventHub.EventType getEventType() {
        return eventType;
    }

    public View getView() {
        return view;
    }
}
