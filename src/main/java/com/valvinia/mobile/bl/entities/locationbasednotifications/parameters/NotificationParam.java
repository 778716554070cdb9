package com.valvinia.mobile.bl.entities.locationbasednotifications.parameters;

/**
 * One setting of a location-based notification as the server sends it: a key and its value (a
 * number or a text).
 */
public class NotificationParam {

    private String key;
    private Object value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
