/*
 * Window callback wrapper that taps the window's event stream before its parent forwards each
 * event to the wrapped callback. Touch events go to a GestureSource, back and menu key presses
 * become pause and resume notifications, and detach, panel preparation and focus changes become
 * lifecycle notifications. Each hook runs its notifications inside a catch-all and then calls
 * super, so listener failures are logged while the window still receives every event.
 */
package com.soltefen.mobile.gesture;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.soltefen.mobile.config2.ObjectListeners.ObjectLifecycleListener;
import com.soltefen.mobile.config2.ObjectListeners.ObjectResumePauseListener;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Used for window touches / keys dispatching and lifecycle detection.
 *
 */
public class TouchWindowCallback extends LoggingWindowCallback {

    private static final Logger logger = LogFactory.getLogger(TouchWindowCallback.class);
    private GestureSource touchSource;
    /**
     * Both lists keep registration order, skip nulls on add and accept the same listener more than
     * once.
     */
    private List<ObjectLifecycleListener> windowListeners = new ArrayList<>();
    private List<ObjectResumePauseListener> keyListeners = new ArrayList<>();
    private KeyEventMatcher keyMatcher;
    private int touchId;
    private String activityName;

    public TouchWindowCallback(Window.Callback base, GestureSource touchSource, int touchId) {
        super(base);
        // Only the gesture source is required; a null base callback is accepted because the parent
        // class checks it on every call.
        Objects.requireNonNull(touchSource, "TouchEventDetector can't be null");
        this.touchId = touchId;
        this.touchSource = touchSource;
        keyMatcher = new KeyEventMatcher();
    }

    public TouchWindowCallback(Window.Callback base, GestureSource touchSource, String activityName, int touchId) {
        this(base, touchSource, touchId);
        this.activityName = activityName;
        logger.log('d',"Create window callback for a window associated with Activity %s", activityName);
    }

    private void notifyKeyListeners(int keyCode) {
        for (ObjectResumePauseListener resumePauseListener : keyListeners) {
            // BACK maps to onPause and MENU to onResume; any other code notifies nothing, though
            // isBackOrMenuKey already limits callers to these two.
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    resumePauseListener.onResume(this);
                    continue;
                case KeyEvent.KEYCODE_BACK:
                    resumePauseListener.onPause(this);
                    continue;
            }
        }
    }

    private void notifyDetached() {
        for (ObjectLifecycleListener lifecycleListener : windowListeners) {
            lifecycleListener.onDestroy(this);
        }
    }

    private void notifyFocusGained() {
        for (ObjectLifecycleListener lifecycleListener : windowListeners) {
            lifecycleListener.onUpdate(this);
        }
    }

    private void notifyPanelPrepared() {
        for (ObjectLifecycleListener lifecycleListener : windowListeners) {
            lifecycleListener.onCreate(this);
        }
    }

    public void addKeyListener(ObjectResumePauseListener listener) {
        if (listener != null) {
            keyListeners.add(listener);
        }
    }

    public void addWindowListener(ObjectLifecycleListener listener) {
        if (listener != null) {
            windowListeners.add(listener);
        }
    }

    public int getTouchId() {
        return touchId;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // Only key-down events qualify, so a press notifies on the down and not again on the
            // up; a null event throws here, which the catch logs before the event is passed on.
            if (keyMatcher.isBackOrMenuKey(event)) {
                notifyKeyListeners(event.getKeyCode());
            }
        } catch (Throwable t) {
            logger.log('e',"failed to dispatchKeyEvent",t);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // Runs before super, so the gesture source sees each touch before the wrapped callback
            // handles it.
            touchSource.onMotionEvent(event);
        } catch (Throwable t) {
            logger.log('e',"failed to handle touch event",t);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            notifyDetached();
        } catch (Throwable t) {
            logger.log('e',"failed to onDetachedFromWindow",t);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreparePanel(int id, View v, Menu menu) {
        try {
            // Every onPreparePanel call, not just the first, notifies onCreate.
            notifyPanelPrepared();
        } catch (Throwable t) {
            logger.log('e',"failed to handle prepare panel",t);
        }
        return super.onPreparePanel(id, v, menu);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            // Losing focus reuses notifyPanelPrepared, so listeners get onCreate, while gaining
            // focus gives onUpdate.
            if (!hasFocus) {
                logger.log('d',"Window lost focus");
                notifyPanelPrepared();
            } else {
                logger.log('d',"Window gained focus");
                notifyFocusGained();
            }
        } catch (Throwable t) {
            logger.log('e',"failed to handle focus lost",t);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public static class KeyEventMatcher {

        /**
         * True only for ACTION_DOWN events whose key code is KEYCODE_BACK or KEYCODE_MENU.
         */
        public boolean isBackOrMenuKey(KeyEvent keyEvent) {
            return keyEvent.getAction() == KeyEvent.ACTION_DOWN && (KeyEvent.KEYCODE_BACK == keyEvent.getKeyCode() || KeyEvent.KEYCODE_MENU == keyEvent.getKeyCode());
        }
    }

}
