/*
 * Dispatches a background event on each start callback until onReset turns it off.
 */
package com.soltefen.mobile.metrics;

import com.soltefen.mobile.config2.ObjectStartStopListener;
import com.soltefen.mobile.config2.PageListener;
import com.soltefen.mobile.events.EventHub;
import com.soltefen.mobile.events.UiEvent;
import com.soltefen.mobile.view2.ViewFinder;

public class AppBackgroundListener implements ObjectStartStopListener, PageListener {

    private EventHub eventDispatcher;
    private boolean enabled = true;


    public AppBackgroundListener(EventHub mEventDispatcher) {
        this.eventDispatcher = mEventDispatcher;
    }

    @Override
    public void onClose() {
    }

    /**
     * Each start produces one "AppBackground" event of type Background; no deduplication happens
     * here.
     */
    @Override
    public void onStart(Object root) {
        if (!enabled) {
            return;
        }
        UiEvent event = new UiEvent("AppBackground");
        eventDispatcher.dispatch(EventHub.EventType.Background, event);
    }

    @Override
    public void onStop(Object root) {

    }

    @Override
    public void onUpdate(ViewFinder currentScreen) {

    }


    /**
     * Disables the listener for good, since nothing in this class sets enabled back to true.
     */
    @Override
    public void onReset() {
        this.enabled = false;
    }
}
