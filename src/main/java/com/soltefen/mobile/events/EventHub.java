/*
 * Declares a hub where callbacks register for an event type and dispatched UI events are
 * delivered; the types cover views, dialogs, screens, web views, errors, background, blobs, stats
 * and debug.
 */
package com.soltefen.mobile.events;

public interface EventHub {

    void registerCallback(EventType eventTypeFocusChanged, EventCallback callback);

    void dispatch(EventType eventTypeFocusChanged, UiEvent event);

    interface EventCallback {

        void onEvent(UiEvent event);
    }

    enum EventType {
        ViewFocusedChanged,
        ViewTouched,
        ViewItemSelected,
        WebViewEvent,
        DialogPopup,
        StartScreenName,
        Error,
        Custom,
        PayLoad,
        PageUnload,
        Background,
        DomBlob,
        ActivityLoaded,
        Stats,
        Debug
    }
}
