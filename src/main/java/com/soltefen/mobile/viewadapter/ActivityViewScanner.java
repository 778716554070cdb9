/*
 * Scans an activity's view tree and hands each view to the adapters that accept its class, so
 * those views can report events. onChange gets the window's root view and walks it breadth-first
 * with one reused AdaptingVisitor, which offers every view to each accepting adapter in list
 * order. adaptView instead uses only the first accepting adapter, and onViewUpdate releases the
 * currently focused view through that same first match. The adapters list is shared by all of
 * these paths, and load can remove the EditText adapter from it, so calling load before scanning
 * decides whether EditTexts are adapted at all.
 */
package com.soltefen.mobile.viewadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.soltefen.mobile.filter.CapabilityProvider;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.config2.EventListeners.ActivityTouchListener;
import com.soltefen.mobile.config2.EventListeners.ActivityViewListener;
import com.soltefen.mobile.dispatch.EventBus;
import com.soltefen.mobile.events.ActionType;
import com.soltefen.mobile.events.EventHub;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view.ViewTraversal;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.view.BaseNodeVisitor;
import com.soltefen.mobile.view.VisitResult;
import com.soltefen.mobile.webview.event.WebViewEventReporter;
import com.soltefen.mobile.view2.ViewStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * A view scanner that should be notified by certain activity lifecycle events.
 * performs view tree traversal, and delegates any views encountered that can be adapted to the proper adapters.
 *
 */
public class ActivityViewScanner implements ViewFilter, ActivityTouchListener, ActivityViewListener, CapabilityProvider {

    private static final Logger logger = LogFactory.getLogger(ActivityViewScanner.class);

    /**
     * List order matters: findAdapter returns the first adapter whose accepts is true, so
     * EditTextAdapter is checked before WebViewAdapter and the hash adapter.
     */
    private Collection<ViewAdapter> adapters;
    private ViewAdapter defaultAdapter;
    /**
     * One visitor instance serves every scan; it holds no state of its own and reads the adapters
     * list live.
     */
    private AdaptingVisitor visitor = new AdaptingVisitor();

    public ActivityViewScanner(EventHub eventDispatcher, EventBus dispatcher, WebViewEventReporter eventReporter, ViewStack contextProvider) {
        adapters = new ArrayList<ViewAdapter>();
        adapters.add(new EditTextAdapter(eventDispatcher, contextProvider));
        adapters.add(new WebViewAdapter(eventReporter, dispatcher));
        defaultAdapter = new ViewHashAdapter();
        adapters.add(defaultAdapter);
    }

    /**
     * Linear search in list order, returning null when no adapter accepts the class; callers must
     * handle that null.
     */
    private ViewAdapter findAdapter(Class<?> clz) {
        for (ViewAdapter adapter : adapters) {
            if (adapter.accepts(clz)) {
                return adapter;
            }
        }
        return null;
    }

    /**
     * Breadth-first walk from root, calling the visitor for each view it reaches.
     */
    private void scanView(View root) {
        ViewTraversal.getInstance().newBreadthFirstWalker().visit(root, visitor);
    }

    /**
     * Removes the EditText adapter when SetText is listed in the config's "excludedActions" key.
     *
     * @param conf the feature's configuration.
     */
    @Override
    public void load(Config conf) {
        // A missing key yields the empty default set, so nothing is removed and EditTexts stay
        // adapted.
        Set<ActionType> excludedActions = conf.getSet("excludedActions", Collections.<ActionType>emptySet());
        if (excludedActions.contains(ActionType.SetText)) {
            // Removing through the iterator is what allows deletion while looping; removing from
            // the list directly inside a for-each loop would throw
            // ConcurrentModificationException.
            for (Iterator<ViewAdapter> it = adapters.iterator(); it.hasNext(); ) {
                ViewAdapter adapter = it.next();
                if (adapter instanceof EditTextAdapter) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void onCreate(Object context, Activity activity, String activityName) {

    }

    @Override
    public boolean adaptView(View v) {
        ViewAdapter adapter = findAdapter(v.getClass());
        // Short-circuit keeps adapt from being called on a null adapter; a view with no matching
        // adapter simply reports false.
        boolean adapted = (adapter != null) && adapter.adapt(v);
        if (adapted) {
            logger.log('i', "view adapted type:%s hash:%d", v.getClass().getSimpleName(), v.hashCode());
        }
        return adapted;
    }

    @Override
    public void onAttach(Object context, Activity activity, String activityName) {

    }

    @Override
    public void onTap(Object context, Activity activity, String activityName) {

    }

    @Override
    public void onScroll(Object context, Activity activity, String activityName) {
        logger.log('d', "onActivityAppear");
    }

    /**
     * A scan runs only when the window's root is a ViewGroup; any other root is skipped, since a
     * lone view has no tree to walk.
     */
    @Override
    public void onChange(Object context, Activity activity, String activityName) {
        View decor = ViewUtils.getRootView(activity.getWindow());
        if ((decor instanceof ViewGroup)) {
            logger.log('i', "begin views scanning started at %d", System.currentTimeMillis());
            scanView(decor);
            logger.log('i', "view scanning ended at %d", System.currentTimeMillis());
        }
    }

    @Override
    public void onDetach(Object context, Activity activity, String activityName) {

    }


    @Override
    public Collection<Integer> getFeatureIds() {
        return Config.FEATURE_IDS;
    }

    /**
     * Only the focused view is released; with nothing focused the method returns at once. For an
     * EditText, release makes its proxy report focus loss.
     */
    @Override
    public void onViewUpdate(Object context, Activity activity, String activityName) {
        View v = activity.getCurrentFocus();
        if (v == null) {
            return;
        }

        ViewAdapter adapter = findAdapter(v.getClass());
        if (adapter != null) {
            adapter.release(v);
        }
    }



    /**
     * Unlike findAdapter, this tries every adapter, so a view whose class two adapters accept is
     * adapted by both.
     */
    public class AdaptingVisitor extends BaseNodeVisitor {

        private AdaptingVisitor() {
        }

        @Override
        public VisitResult visitView(View v) {
            for (ViewAdapter adapter : adapters) {
                // adapt runs only after accepts is true, which matters because
                // WebViewAdapter.adapt casts the view without checking.
                if (adapter.accepts(v.getClass()) && adapter.adapt(v)) {
                    logger.log('i', "View adapted type:%s hash:%d", v.getClass().getSimpleName(), v.hashCode());
                }
            }
            return VisitResult.Continue; // return continue anyway so other views can be scanned
        }
    }


}
