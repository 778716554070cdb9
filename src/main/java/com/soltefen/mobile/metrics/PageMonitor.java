/*
 * Times activities and the fragments shown within them, then reports both when an activity is torn
 * down. Each page gets a PageTimings. onCreated or onTap starts the first timer, onChange stops it
 * and starts the second, onViewUpdate stops the second, and onAttach removes the activity timing
 * and dispatches a PageUnload event. That event carries the activity timing plus every fragment
 * timing gathered since the previous dispatch. Fragments follow a parallel path through
 * onStart/onStop, onStopWithRequest and onRetry. onReset turns every callback into a no-op.
 */
package com.soltefen.mobile.metrics;

import android.app.Activity;

import com.soltefen.mobile.config2.ActivityTouchListener;
import com.soltefen.mobile.config2.ActivityViewListener;
import com.soltefen.mobile.config2.PageListener;
import com.soltefen.mobile.config2.StringEventListener;
import com.soltefen.mobile.events.EventHub;
import com.soltefen.mobile.events.UiEvent;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.ActivityUtils;
import com.soltefen.mobile.view2.ViewFinder;

import java.util.HashMap;
import java.util.Map;

public class PageMonitor implements ActivityTouchListener, ActivityViewListener,
        PageListener, StringEventListener {

    private static final Logger logger = LogFactory.getLogger(PageMonitor.class);
    private EventHub eventDispatcher;
    /**
     * Keyed by Activity.hashCode(), so a timing is found again only through the same activity
     * instance.
     */
    private Map<Integer, PageTimings> activityTimings = new HashMap<>();
    /**
     * Keyed by page name, so a repeated name replaces its earlier timing. The whole map is handed
     * off and replaced on each onAttach.
     */
    private Map<String, PageTimings> fragmentTimings = new HashMap<>();
    /**
     * Volatile so that onReset on another thread is seen by the lifecycle callbacks.
     */
    private volatile boolean enabled = true;

    public PageMonitor(EventHub eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    private void startActivityTiming(Activity activity) {
        PageTimings activityTiming = new PageTimings();
        activityTiming.getFirstTimer().start();
        activityTimings.put(activity.hashCode(), activityTiming);
    }

    /**
     * Replaces any existing timing for the same page name, which restarts its measurement.
     */
    private void startFragmentTiming(String pageName) {
        PageTimings fragmentTiming = new PageTimings();
        fragmentTiming.getFirstTimer().start();
        fragmentTimings.put(pageName, fragmentTiming);

    }

    @Override
    public void onUpdate(ViewFinder currentScreen) {

    }

    @Override
    public void onRetry(String screenName, UiEvent event) {
        if (!enabled) {
            return;
        }
        // Stops the second timer, which onStopWithRequest started.
        PageTimings pageTiming = fragmentTimings.get(screenName);
        if (pageTiming != null) {
            pageTiming.getSecondTimer().stop();
        } else {
            logger.log('w', "onFragmentPaused: Fragment '%s' not found", screenName);
        }
    }

    @Override
    public void onStart(String screenName) {
        if (!enabled) {
            return;
        }
        // Always restarts the fragment's timing, unlike onStop, which starts one only if none
        // exists.
        startFragmentTiming(screenName);
    }

    @Override
    public void onStartWithRequest(String screenName, UiEvent event) {

    }

    // Sends the timings of the activity and of the fragments shown in it as a page unload event
    @Override
    public void onAttach(Object root, Activity activity, String eventName) {
        if (!enabled) {
            return;
        }
        // Removes the activity entry so that a later callback for the same activity starts fresh.
        PageTimings activityTiming = activityTimings.remove(activity.hashCode());
        // Swaps the map before the null check, so fragment timings are cleared even when the
        // activity timing is missing and no event is sent.
        Map<String, PageTimings> screenTiming = fragmentTimings;
        fragmentTimings = new HashMap<>();
        if (activityTiming != null) {
            activityTiming.getSecondTimer().stop();
            UiEvent event = new UiEvent(activity.getClass(), ActivityUtils.getActivityName(activity));
            // The event carries the PageTimings object and the map themselves, not serialised
            // values.
            event.putAttribute("PageUnloadMetrics", activityTiming);
            event.putAttribute("PageUnloadFragmentsMetrics", screenTiming);
            eventDispatcher.dispatch(EventHub.Type.PageUnload, event);
        } else {
            logger.log('w', "onActivityStopped: Activity '%s' not found", activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onDetach(Object root, Activity activity, String eventName) {

    }

    @Override
    public void onCreated(Object root, Activity activity, String eventName) {
        if (!enabled) {
            return;
        }
        startActivityTiming(activity);
    }

    @Override
    public void onViewUpdate(Object root, Activity activity, String eventName) {
        if (!enabled) {
            return;
        }
        // Stops the second timer started by onChange, leaving the entry in place for onAttach to
        // report.
        PageTimings activityTiming = activityTimings.get(activity.hashCode());
        if (activityTiming != null) {
            activityTiming.getSecondTimer().stop();
        } else {
            logger.log('w', "onActivityPaused: Activity '%s' not found", activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onStop(String screenName) {
        if (!enabled) {
            return;
        }
        // Starts a timing only when none exists, so an ongoing measurement is not reset.
        if (fragmentTimings.get(screenName) == null) {
            startFragmentTiming(screenName);
        }
    }

    @Override
    public void onStopWithRequest(String screenName, UiEvent event) {
        if (!enabled) {
            return;
        }
        PageTimings pageTiming = fragmentTimings.get(screenName);
        if (pageTiming != null) {
            // Ends the first phase and begins the second on the same entry.
            pageTiming.getFirstTimer().stop();
            pageTiming.getSecondTimer().start();
        } else {
            logger.log('w', "onFragmentAppear: Fragment '%s' not found", screenName);
        }
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onTap(Object root, Activity activity, String eventName) {
        if (!enabled) {
            return;
        }
        // Creates a timing only if onCreated did not already start one for this activity.
        if (activityTimings.get(activity.hashCode()) == null) {
            startActivityTiming(activity);
        }
    }

    @Override
    public void onScroll(Object root, Activity activity, String eventName) {
        // Only logs, and it runs even after onReset.
        logger.log('d', "onActivityAppear:'%s'", eventName);
    }

    @Override
    public void onChange(Object root, Activity activity, String eventName) {
        if (!enabled) {
            return;
        }
        PageTimings activityTiming = activityTimings.get(activity.hashCode());
        if (activityTiming != null) {
            // Ends the first phase and begins the second. The second timer later stops in
            // onViewUpdate or onAttach.
            activityTiming.getFirstTimer().stop();
            activityTiming.getSecondTimer().start();
        } else {
            logger.log('w', "onActivityResumed: Activity '%s' not found", activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onReset() {
        // Permanent, because enabled is never set back to true here.
        this.enabled = false;
    }
}
