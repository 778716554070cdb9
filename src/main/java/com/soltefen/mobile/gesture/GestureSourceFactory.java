/*
 * Builds a new TouchGestureSource on each call and registers on it the same listener set that was
 * given once at construction.
 */
package com.soltefen.mobile.gesture;

import android.content.Context;

import com.soltefen.mobile.layout.monitor.ViewProvider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class GestureSourceFactory {

    private Set<GestureSource.GestureListener> listeners;

    public GestureSourceFactory(GestureSource.GestureListener... listeners){
        if (listeners != null) {
            // The HashSet drops duplicates, so each listener is added once per source, in no fixed
            // order; a null varargs array leaves the set null and sources get no listeners.
            this.listeners = new HashSet<>(Arrays.asList(listeners));
        }
    }

    private void attachListeners(GestureSource source){
        if (listeners != null){
            for (GestureSource.GestureListener listener : listeners){
                source.addListener(listener);
            }
        }
    }

    public GestureSource create(Context context, ViewProvider config){
        TouchGestureSource source = new TouchGestureSource(context, config);
        attachListeners(source);
        return source;
    }
}
