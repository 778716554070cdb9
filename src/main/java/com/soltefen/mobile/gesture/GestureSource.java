package com.soltefen.mobile.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.soltefen.mobile.events.ActionType;

/**
 * Turns raw motion events into gestures and reports them to registered listeners.
 */
public interface GestureSource {


    /**
     * Single gesture listener interface. Each listener of gesture source must implement this interface.
     */
    public interface GestureListener {
        /**
         * signature is the source that attached or notified the listener, so one listener can tell
         * several sources apart.
         */
        public void onAttached(Object signature);
        public void onGesture(Object signature, MotionEventClone motionEvents, ActionType actionType, View view);
        public void onPairGesture(Object signature, MotionEventClone motionEvents1, MotionEventClone motionEvents2, ActionType actionType, View view);
    }


    /**
     * Pass all motion event to interested parties.
     * Implementation of this interface must pass all motion events to this function for proper operation.
     */
    public void onMotionEvent(MotionEvent motionEvent);

    /**
     * Add a listener for any event recognized by the source.
     */
    public void addListener(GestureListener eventListener);
}
