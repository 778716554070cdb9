/*
 * Wraps another Window.Callback and, for each callback the window makes, writes a verbose log line
 * and then forwards the call unchanged to the delegate, returning its result. A null delegate is
 * tolerated everywhere: boolean callbacks then return false, the panel view and action mode
 * callbacks return null, and void callbacks do nothing. Subclasses override single callbacks to
 * add behaviour and call super to keep the forwarding.
 */
package com.soltefen.mobile.gesture;

import android.annotation.TargetApi;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

/**
 * Responsible for logging motion event received by the window callback.
 *
 */
public abstract class LoggingWindowCallback implements Window.Callback {

    private static final Logger logger = LogFactory.getLogger(LoggingWindowCallback.class);

    /**
     * May be null; every forwarding method checks it before use, and nothing here reassigns it
     * after construction.
     */
    private Window.Callback delegate;

    public LoggingWindowCallback(Window.Callback delegate){
        this.delegate = delegate;
    }

    /**
     * Returns the wrapped callback as given, possibly null.
     */
    public Window.Callback getDelegate() {
        return delegate;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // A null event is logged as action -1; getAction is used rather than getActionMasked, so
        // any pointer index bits appear in the logged number.
        logger.log('v', "dispatchGenericMotionEvent motionEvent : %d", event != null ? event.getAction() : -1);
        // Short-circuit: with no delegate the event is reported as not handled.
        return delegate != null &&  delegate.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The key code is logged by its constant name through KeyEvent.keyCodeToString; a null
        // event prints NULL.
        logger.log('v', "dispatchKeyEvent key : %s",   event != null ?  KeyEvent.keyCodeToString(event.getKeyCode()): "NULL");
        return delegate != null && delegate.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        logger.log('v', "dispatchKeyShortcutEvent key : %s",   event != null ?  KeyEvent.keyCodeToString(event.getKeyCode()): "NULL");
        return delegate != null && delegate.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Logs the event type by name through AccessibilityEvent.eventTypeToString.
        logger.log('v', "dispatchPopulateAccessibilityEvent accessibilityEvent : %s", event != null? AccessibilityEvent.eventTypeToString(event.getEventType()) : "NULL");
        return delegate != null && delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        logger.log('v', "dispatchTouchEvent motionEvent : %d", event != null ? event.getAction() : -1);
        // Touch events pass through unmodified; subclasses that override this call super so the
        // delegate still receives them.
        return delegate != null && delegate.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        logger.log('v', "dispatchTrackballEvent motionEvent : %d", event != null ? event.getAction() : -1);
        return delegate != null && delegate.dispatchTrackballEvent(event);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        logger.log('v', "onActionModeFinished");
        // Void callbacks log first and forward only when a delegate exists, so the log line is
        // written even if the delegate throws.
        if (delegate != null) {
            delegate.onActionModeFinished(mode);
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        logger.log('v', "onActionModeStarted");
        if (delegate != null) {
            delegate.onActionModeStarted(mode);
        }
    }

    @Override
    public void onAttachedToWindow() {
        logger.log('v', "onAttachedToWindow");
        if (delegate != null) {
            delegate.onAttachedToWindow();
        }
    }

    @Override
    public void onContentChanged() {
        logger.log('v', "onContentChanged");
        if (delegate != null) {
            delegate.onContentChanged();
        }
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        logger.log('v', "onCreatePanelMenu panelMenu : %d", featureId);
        // Returning false for a panel menu means the panel is not shown.
        return delegate != null && delegate.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        logger.log('v', "onCreatePanelView pandelViewId : %d", featureId);
        // Returning null lets the window create its default panel view.
        return delegate != null? delegate.onCreatePanelView(featureId) : null;
    }

    @Override
    public void onDetachedFromWindow() {
        logger.log('v', "onDetachedFromWindow");
        if (delegate != null) {
            delegate.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        logger.log('v', "onMenuItemSelected title : %s" , item != null ? item.getTitle() : "NULL");
        return delegate != null && delegate.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        logger.log('v', "onMenuOpened id : %s", featureId);
        return delegate != null && delegate.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        logger.log('v', "onPanelClosed index %d", featureId);
        if (delegate != null) {
            delegate.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        logger.log('v', "onPreparePanel panel : %d", featureId);
        // As with onCreatePanelMenu, false keeps the panel from being shown.
        return delegate != null && delegate.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onSearchRequested() {
        logger.log('v', "onSearchRequested");
        return delegate != null && delegate.onSearchRequested();
    }

    @TargetApi(android.os.Build.VERSION_CODES.M)
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        logger.log('v', "onSearchRequested");
        return delegate != null && delegate.onSearchRequested(searchEvent);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        logger.log('v', "onWindowAttributesChanged");
        if (delegate != null) {
            delegate.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        logger.log('v', "onWindowFocusChanged, change status %b", hasFocus);
        if (delegate != null) {
            delegate.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        logger.log('v', "onWindowStartingActionMode");
        // With no delegate, null is returned, leaving the system to present the action mode
        // itself.
        return delegate != null ? delegate.onWindowStartingActionMode(callback) : null;
    }

    @TargetApi(android.os.Build.VERSION_CODES.M)
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int mode) {
        logger.log('v', "onWindowStartingActionMode type %d", mode);
        // The mode argument is logged as a number; without a delegate null is returned, as in the
        // one-argument form.
        return delegate != null ? delegate.onWindowStartingActionMode(callback,mode) : null;
    }
}
