/*
 * Immutable holder pairing a selector string and a view id with a screen Rect. The Rect is stored
 * as given, so a caller that later changes that Rect also changes what getRect returns.
 */
package com.soltefen.mobile.event;

import android.graphics.Rect;

public class ClickableView {

    private final String selector;
    private final Rect rect;
    private final String viewId;

    public ClickableView(String selector, String viewId, Rect rect) {
        this.selector = selector;
        this.rect = rect;
        this.viewId = viewId;
    }

    public Rect getRect() {
        return rect;
    }

    public String getSelector() {
        return selector;
    }

    public String getViewId() {
        return viewId;
    }

    @Override
    public String toString() {
        // Both strings are printed inside quotes, so a null field appears as 'null'.
        return "ClickableView{" +
                "selector='" + selector + '\'' +
                ", rect=" + rect +
                ", viewId='" + viewId + '\'' +
                '}';
    }
}
