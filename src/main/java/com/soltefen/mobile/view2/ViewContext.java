package com.soltefen.mobile.view2;

/**
 * Holds information of the contexts ViewType.
 */

public interface ViewContext {

    ViewType getViewType();

    /**
     * ViewStack reports Background while the app is in background and Unknown for an empty stack.
     */
    enum ViewType {
        Unknown,
        Dialog,
        Popup,
        FloatingWindow,
        Activity,
        Background;
    }
}
