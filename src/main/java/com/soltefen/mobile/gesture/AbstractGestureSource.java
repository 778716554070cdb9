/*
 * Keeps an ordered list of gesture listeners and sends each recognized gesture to all of them,
 * passing itself as the signature so a listener shared by several sources can tell them apart;
 * subclasses report single and paired gestures through the two dispatch methods.
 */
package com.soltefen.mobile.gesture;

import android.view.View;

import com.soltefen.mobile.events.ActionType;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractGestureSource implements GestureSource {

    private static final Logger logger = LogFactory.getLogger(AbstractGestureSource.class);
    private List<GestureListener> listeners = new ArrayList<>();

    public void dispatchGesture(MotionEventClone event, ActionType actionType, View view){
        for (GestureListener listener : listeners) {
            listener.onGesture(this,event,actionType,view);
        }
    }

    public void dispatchPairGesture(MotionEventClone event1, MotionEventClone event2, ActionType actionType, View view){
        for (GestureListener listener : listeners) {
            listener.onPairGesture(this,event1,event2,actionType,view);
        }
    }

    @Override
    public void addListener(GestureListener listener) {
        // Null is skipped; the same listener added twice is kept twice and then receives every
        // gesture twice.
        if (listener != null){
            logger.log('i', "New Event listener %s added", listener);
            listeners.add(listener);
            listener.onAttached(this);
        }
    }
}
