package com.soltefen.mobile.config;

import com.soltefen.mobile.event.EventBase;

import java.util.List;

/**
 * A request type plus optional items. Items stay null when only the type is given.
 */
public class WorkRequest<D extends EventBase> {

    private final int type;
    private final List<D> items;

    public WorkRequest(int type) {
        this(type, null);
    }

    public WorkRequest(int type, List<D> items) {
        this.type = type;
        this.items = items;
    }

    public List<D> getItems() {
        return items;
    }

    public int getType() {
        return type;
    }

}
