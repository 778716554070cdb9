/*
 * Inflates the cancel-checks flow layout and keeps typed references to its root ConstraintLayout
 * and four child views. Both inflate overloads end in bind, which finds each child by id and
 * throws if one is absent, so a binding only exists once all four are found. Callers then use the
 * public fields and getRoot.
 */
package com.branotec.bl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.branotec.bl.R;
import com.branotec.utils.widgets.NoSwipeViewPager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.StepsView;
import com.branotec.utils.widgets.view.ToolbarView;

public final class ActivityCancelChecksFlowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final BottomBarView activityCancelChecksBottomView;
    @NonNull
    public final NoSwipeViewPager activityCancelChecksPager;
    @NonNull
    public final StepsView activityCancelChecksStepView;
    @NonNull
    public final ToolbarView activityCancelChecksToolBar;

    private ActivityCancelChecksFlowBinding(@NonNull ConstraintLayout rootView,
            @NonNull BottomBarView activityCancelChecksBottomView,
            @NonNull NoSwipeViewPager activityCancelChecksPager,
            @NonNull StepsView activityCancelChecksStepView,
            @NonNull ToolbarView activityCancelChecksToolBar) {
        this.rootView = rootView;
        this.activityCancelChecksBottomView = activityCancelChecksBottomView;
        this.activityCancelChecksPager = activityCancelChecksPager;
        this.activityCancelChecksStepView = activityCancelChecksStepView;
        this.activityCancelChecksToolBar = activityCancelChecksToolBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCancelChecksFlowBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the inflater has no container from which to build
        // layout params for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCancelChecksFlowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false so the returned view is the layout root
        // itself, then attaches it by hand. If attachToParent is true while parent is null, the
        // addView call below throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_cancel_checks_flow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCancelChecksFlowBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when the block breaks it still holds the id of
        // the first missing view and the exception names that one. The lookup order decides which
        // view is reported when several are missing.
        int id = R.id.activity_cancel_checks_bottomView;
        missingId: {
            BottomBarView activityCancelChecksBottomView = (BottomBarView) rootView.findViewById(id);
            if (activityCancelChecksBottomView == null) {
                break missingId;
            }

            id = R.id.activity_cancel_checks_pager;
            NoSwipeViewPager activityCancelChecksPager = (NoSwipeViewPager) rootView.findViewById(id);
            if (activityCancelChecksPager == null) {
                break missingId;
            }

            id = R.id.activity_cancel_checks_stepView;
            StepsView activityCancelChecksStepView = (StepsView) rootView.findViewById(id);
            if (activityCancelChecksStepView == null) {
                break missingId;
            }

            id = R.id.activity_cancel_checks_toolBar;
            ToolbarView activityCancelChecksToolBar = (ToolbarView) rootView.findViewById(id);
            if (activityCancelChecksToolBar == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded; the cast requires the layout root to
            // be a ConstraintLayout.
            return new ActivityCancelChecksFlowBinding((ConstraintLayout) rootView,
                    activityCancelChecksBottomView, activityCancelChecksPager,
                    activityCancelChecksStepView, activityCancelChecksToolBar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
