/*
 * Waits for the next global layout pass of an activity's window or of a UI event's dialog view,
 * then notifies registered processors once. Attaching a window or fragment listener first detaches
 * the previous listener of that kind, so each monitor keeps at most one active listener of each
 * kind. Each listener unregisters itself at the start of onGlobalLayout and clears its references.
 * It then passes its tag and the captured activity or event to every processor of its kind, in the
 * order they were added. Processor errors are logged, not propagated.
 */
package com.soltefen.mobile.layout.monitor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.soltefen.mobile.config2.Listeners.ActivityTouchListener;
import com.soltefen.mobile.config2.Listeners.StringEventListener;
import com.soltefen.mobile.events.UiEvent;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class LayoutMonitor {

    /**
     * Named after BaseLayoutListener and shared by both nested listener classes.
     */
    private static final Logger logger = LogFactory.getLogger(BaseLayoutListener.class);

    private WindowLayoutListener windowListener;
    private FragmentLayoutListener fragmentListener;

    /**
     * Processors are never removed and are run by every later layout notification of their kind.
     */
    private List<ActivityTouchListener> windowProcessors = new ArrayList<>();
    private List<StringEventListener> fragmentProcessors = new ArrayList<>();

    public void attachWindowListener(Activity instance) {
        detachListener(windowListener);
        // The listener subscribes itself to the root view's observer inside the BaseLayoutListener
        // constructor.
        windowListener = new WindowLayoutListener(instance.getWindow().getDecorView(), instance);
    }

    public void addFragmentProcessor(StringEventListener processor) {
        fragmentProcessors.add(processor);
    }

    public void addWindowProcessor(ActivityTouchListener processor) {
        windowProcessors.add(processor);
    }

    /**
     * Like attachWindowListener, but observes the dialog view of the given event.
     */
    public void attachFragmentListener(String tag, UiEvent uiEvent) {
        detachListener(fragmentListener);
        fragmentListener = new FragmentLayoutListener(tag, uiEvent);
    }

    private void detachListener(BaseLayoutListener listener) {
        // Skips listeners that already fired, since they detach themselves in onGlobalLayout.
        if (listener != null && listener.isListening()) {
            listener.removeListener();
        }
    }

    public class WindowLayoutListener extends BaseLayoutListener {

        private Activity activity;

        public WindowLayoutListener(View view, Activity instance) {
            super(view.getRootView(), ActivityUtils.getActivityName(instance));
            this.activity = instance;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void removeListener() {
            try {
                logger.log('d', "removing listener from window of activity %s", tag);
                // isViewAttached is false once view is nulled below, so a second call only logs.
                if (isViewAttached()) {
                    logger.log('d', "dismissing GlobalLayoutListener from window of activity %s", tag);
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Dropping the view and activity releases them once the layout has been seen.
                view = null;
                attached = false;
                activity = null;
            } catch (Throwable e) {
                logger.log('e', "Unexpected error", e);
            }
        }

        @Override
        public void onGlobalLayout() {
            // Captures the activity before removeListener nulls the field, so processors still
            // receive it.
            Activity tmp = activity;
            // Unregistering first makes this fire once, although layout passes repeat.
            removeListener();
            // Each processor runs in its own try, so one failure does not stop the rest.
            for (ActivityTouchListener processor : (List<ActivityTouchListener>) getWindowProcessors(LayoutMonitor.this)) {
                try {
                    processor.onScroll(this, tmp, tag);
                } catch (Throwable t) {
                    logger.log('s', "Unexpected error for activity %s to be processed by %s ", t, tag, processor);
                }
            }
        }
    }

    public class FragmentLayoutListener extends BaseLayoutListener {
        private UiEvent fragment;

        public FragmentLayoutListener(String tag, UiEvent uiEvent) {
            super(uiEvent.getDialogView(), tag);
            this.fragment = uiEvent;
            logger.log('d', "Added FragmentLayoutMonitor for Fragment %s", tag);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void removeListener() {
            try {
                logger.log('d', "removing listener from fragment %s", tag);
                if (isViewAttached()) {
                    logger.log('d', "dismissing GlobalLayoutListener from fragment %s", tag);
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                this.view = null;
                attached = false;
                this.fragment = null;
            } catch (Throwable e) {
                logger.log('e', "Unexpected error", e);
            }
        }

        @Override
        public void onGlobalLayout() {
            logger.log('d', "Window layout is visible for window %s", tag);
            // Captures the event before removeListener clears it, so processors still receive it.
            UiEvent tmp = fragment;
            removeListener();
            for (StringEventListener processor : (List<StringEventListener>) getFragmentProcessors(LayoutMonitor.this)) {
                try {
                    processor.onStopWithRequest(tag, tmp);
                    logger.log('d', "report activity loaded task for activity %s to be processed by %s", tag, processor);
                } catch (Throwable t) {
                    logger.log('s', "Unexpected error for activity %s to be processed by %s ", t, tag, processor);
                }
            }
        }
    }

    /**
     * Subscribes in its constructor, so creating any subclass starts listening at once. attached
     * records that until removeListener clears it.
     */
    public abstract static class BaseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public String tag;
        public View view;
        public boolean attached;

        public BaseLayoutListener(View view, String tag) {
            this.view = view;
            this.tag = tag;
            view.getViewTreeObserver().addOnGlobalLayoutListener(this);
            attached = true;
        }

        public boolean isViewAttached() {
            // Also false after removeListener, because view is set to null there.
            return view != null && view.getViewTreeObserver() != null;
        }

        public abstract void removeListener();

        public boolean isListening() {
            return attached;
        }
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it affect later
     * notifications.
     */
    public static List getWindowProcessors(LayoutMonitor layoutMonitor) {
        return layoutMonitor.windowProcessors;
    }

    public static List getFragmentProcessors(LayoutMonitor layoutMonitor) {
        return layoutMonitor.fragmentProcessors;
    }
}
