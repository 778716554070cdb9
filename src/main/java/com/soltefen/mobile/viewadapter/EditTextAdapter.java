/*
 * Wraps an EditText's focus listener in a proxy that times how long the field holds focus. When
 * focus is lost and the text has changed since the last snapshot, it dispatches a
 * ViewFocusedChanged event carrying Focus=false, FocusTime and the activity name. The proxy then
 * forwards the call to the listener it replaced. release makes the proxy report focus loss but
 * leaves it installed, so the snapshot taken on each report stops the same text from being
 * reported twice.
 */
package com.soltefen.mobile.viewadapter;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltefen.mobile.events.EventHub;
import com.soltefen.mobile.events.UiEvent;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.StackTraceUtils;
import com.soltefen.mobile.util.ElapsedTimer;
import com.soltefen.mobile.util.Stopwatch;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.view2.ViewStack;

/**
 * Injects a listener, and intercept the view's original listener (if existed).
 * Resources recycled at {@link ViewAdapter#release(View)}.
 */
public class EditTextAdapter extends BaseViewAdapter {

    private final static Logger logger = LogFactory.getLogger(EditTextAdapter.class);
    private final EventHub eventRecorder;
    private final ViewStack contextProvider;

    public EditTextAdapter(EventHub eventRecorder, ViewStack contextProvider) {
        super(EditText.class);
        this.eventRecorder = eventRecorder;
        this.contextProvider = contextProvider;
    }

    public class FocusListenerProxy implements View.OnFocusChangeListener {

        /**
         * A single-space Editable; text equal to it by content counts as no user input.
         */
        private final CharSequence blankText = Editable.Factory.getInstance().newEditable(" ");

        private final View.OnFocusChangeListener delegate;
        private final ElapsedTimer clock;
        private final String context;
        /**
         * Text at construction or at the last report; a new report needs text that differs from
         * it.
         */
        private CharSequence lastText;

        public FocusListenerProxy(View.OnFocusChangeListener listener,
                                  ElapsedTimer clock,
                                  String context,
                                  View view) {
            delegate = listener;
            this.clock = clock;
            // Starting the clock here gives FocusTime a start point even if the view never
            // receives a focus-gained callback.
            clock.start();
            this.context = context;
            snapshotText(view);
        }

        /**
         * Needs non-empty text that is neither the blank space nor the last snapshot. For example,
         * with lastText "abc", current "abc" gives false and "abcd" gives true. The cast requires
         * an EditText.
         */
        private boolean hasUserText(View view) {
            Editable text = ((EditText) view).getText();
            return !TextUtils.isEmpty(text) && !TextUtils.equals(blankText, text) && !TextUtils.equals(lastText, text);
        }

        /**
         * A view that is not a TextView snapshots as "", and a null text snapshots as null.
         */
        private void snapshotText(View view) {
            String text = "";
            if (view instanceof TextView) {
                CharSequence t = ((TextView) view).getText();
                text = (t != null) ? t.toString() : null;
            }
            this.lastText = text;
        }

        public void reportUnfocused(View view) {
            if (hasUserText(view)) {
                // Snapshotting before dispatch means a second call without edits, such as release
                // followed by a real focus loss, sends no duplicate event.
                snapshotText(view);
                UiEvent event = new UiEvent(view);
                event.putAttribute("Focus", Boolean.FALSE);
                event.putAttribute("FocusTime", clock.getElapsed());
                event.putAttribute("Context", context);
                eventRecorder.dispatch(EventHub.EventType.ViewFocusedChanged, event);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // If more than one stack frame belongs to this proxy class, the call is nested, so it
            // returns without reporting or calling the delegate.
            if (StackTraceUtils.countFrames(FocusListenerProxy.class.getName()) > 1) {
                logger.log('w', "detecting possible recursion call state. aborting...");
                return;
            }
            if (hasFocus) {
                // Restarting on focus gain makes FocusTime measure only the latest focus period.
                clock.start();
            }
            if (!hasFocus) {
                reportUnfocused(v);
            }
            logger.log('d', "view %s has focus %b", ViewUtils.getViewIdName(v), hasFocus);
            // The original listener is called after the report, and is skipped when the view had
            // none.
            if (delegate != null) {
                delegate.onFocusChange(v, hasFocus);
            }
        }
    }


    /**
     * Injects a listener, and intercept the view's original listener (if existed).
     *
     * @param view to be adapted.
     * @return true if the adaptation succeeded.
     */
    @Override
    public boolean adapt(View view) {
        if (view == null) {
            return false;
        }

        View.OnFocusChangeListener existingListener = view.getOnFocusChangeListener();
        boolean hasListener = (existingListener != null);
        // An existing proxy is not wrapped again; a second layer would report each focus loss
        // twice.
        if (hasListener && existingListener instanceof FocusListenerProxy) {
            logger.log('d', "edit text wasn't injected as it's already have a soltefen listener.");
            return false;
        }

        // The activity name is read once here, so every later event from this view carries the
        // activity that was on top when it was adapted.
        FocusListenerProxy newListener = new FocusListenerProxy(existingListener, new Stopwatch(), contextProvider.getTopActivityName(), view);
        view.setOnFocusChangeListener(newListener);
        logger.log('d', "editText injected with soltefen focus listener proxy, edit text had listener : %b", hasListener);
        return true;
    }

    /**
     * Return true if the editor's listener is the injected proxy, after reporting the focus loss.
     */
    @Override
    public boolean release(View view) {

        boolean didRecycle = false;
        if (view == null) {
            return false;
        }

        View.OnFocusChangeListener existingListener = view.getOnFocusChangeListener();
        // The proxy stays on the view; only the report is forced, and true signals that a proxy
        // was found.
        if (existingListener instanceof FocusListenerProxy) {
            ((FocusListenerProxy) existingListener).reportUnfocused(view);
            didRecycle = true;
        }
        return didRecycle;
    }
}
