/*
 * Forwards Android activity lifecycle callbacks to two registered listener lists, running the
 * base-class handling first for each event. Created, started and resumed events go to the
 * loaded-listener list. Paused, stopped and destroyed events go to the removed-listener list. Each
 * call passes the dispatcher, the activity and the name ActivityUtils gives it. A resumed event
 * reaches listeners only when the ViewStack reports the activity as changed, and each listener
 * call is wrapped so that an exception is logged and the loop moves on.
 */
package com.soltefen.mobile.config2;

import android.app.Activity;
import android.os.Bundle;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.ActivityUtils;
import com.soltefen.mobile.view2.ViewStack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifecycleDispatcher extends ActivityCallbacks {

    /**
     * This is consulted on every resume, and its onActivityChanged result decides whether loaded
     * listeners hear about that resume.
     */
    private ViewStack windowCallbackChecker;

    private static final Logger logger = LogFactory.getLogger(ActivityLifecycleDispatcher.class);
    /**
     * Copy-on-write lists let listeners be added from another thread while a notification loop
     * runs, because each loop walks a snapshot of the list taken when it began.
     */
    private List<ActivityTouchListener> activityLoadedListeners = new CopyOnWriteArrayList<>();
    private List<ActivityViewListener> activityRemovedListeners = new CopyOnWriteArrayList<>();

    public ActivityLifecycleDispatcher(ViewStack checker) {
        windowCallbackChecker = checker;
    }

    /**
     * Calls onCreate on each loaded listener in the order they were added. If one listener throws,
     * the exception is logged along with that listener and the remaining listeners are still
     * called.
     */
    private void notifyActivityCreated(Activity activity) {
        for (ActivityTouchListener listener : activityLoadedListeners) {
            try {
                listener.onCreate(this, activity, ActivityUtils.getActivityName(activity));
            } catch (Exception e) {
                logger.log('e', "Exception when notifying listener %s on activity created event", e, listener);
            }
        }
    }

    /**
     * A destroyed event reaches the removed listeners through their onDetach method.
     */
    private void notifyActivityDestroyed(Activity activity) {
        for (ActivityViewListener listener : activityRemovedListeners) {
            try {
                listener.onDetach(this, activity, ActivityUtils.getActivityName(activity));
            } catch (Exception e) {
                logger.log('e', "Exception when notifying listener %s on activity destroyed event", e, listener);
            }
        }
    }

    /**
     * A paused event reaches the removed listeners through their onViewUpdate method.
     */
    private void notifyActivityPaused(Activity activity) {
        for (ActivityViewListener listener : activityRemovedListeners) {
            try {
                listener.onViewUpdate(this, activity, ActivityUtils.getActivityName(activity));
            } catch (Exception e) {
                logger.log('e', "Exception when notifying listener %s on activity paused event", e, listener);
            }
        }
    }

    /**
     * A resumed event reaches the loaded listeners through onChange, and only when the gate in
     * onActivityResumed lets it through.
     */
    private void notifyActivityResumed(Activity activity) {
        for (ActivityTouchListener listener : activityLoadedListeners) {
            try {
                listener.onChange(this, activity, ActivityUtils.getActivityName(activity));
            } catch (Exception e) {
                logger.log('e', "Exception when notifying listener %s on activity resumed event", e, listener);
            }
        }
    }

    /**
     * A started event reaches the loaded listeners through their onTap method.
     */
    private void notifyActivityStarted(Activity activity) {
        for (ActivityTouchListener listener : activityLoadedListeners) {
            try {
                listener.onTap(this, activity, ActivityUtils.getActivityName(activity));
            } catch (Exception e) {
                logger.log('e', "Exception when notifying listener %s on activity started event", e, listener);
            }
        }
    }

    /**
     * A stopped event reaches the removed listeners through their onAttach method.
     */
    private void notifyActivityStopped(Activity activity) {
        for (ActivityViewListener listener : activityRemovedListeners) {
            try {
                listener.onAttach(this, activity, ActivityUtils.getActivityName(activity));
            } catch (Exception e) {
                logger.log('e', "Exception when notifying listener %s on activity stopped event", e, listener);
            }
        }
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /**
     * A null listener is ignored silently. Duplicates are not checked, so a listener added twice
     * receives every created, started and resumed event twice.
     */
    public void addActivityLoadedListener(ActivityTouchListener activityLoadedListener) {
        if (activityLoadedListener != null) {
            logger.log('i', "New Activity loaded listener %s added", activityLoadedListener);
            activityLoadedListeners.add(activityLoadedListener);
        }
    }

    /**
     * The same rules apply here as for loaded listeners: null is skipped, and a duplicate is
     * called once per registration.
     */
    public void addActivityRemovedListener(ActivityViewListener activityRemovedListener) {
        if (activityRemovedListener != null) {
            logger.log('i', "New Activity removed listener %s added", activityRemovedListener);
            activityRemovedListeners.add(activityRemovedListener);
        }
    }

    /**
     * Each override runs the base handling first, so the base class has seen the event before any
     * listener is notified.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        super.onActivityCreated(activity, bundle);
        notifyActivityCreated(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        notifyActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        notifyActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // When the checker returns false, nothing is logged and no listener gets onChange for this
        // resume, although the base handling above has already run.
        if (windowCallbackChecker.onActivityChanged(activity)) {
            logger.log('i', "setting window callback for activity %s", activity.getLocalClassName());
            notifyActivityResumed(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        notifyActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        notifyActivityStopped(activity);
    }
}
