package com.valvinia.mobile.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A view pager that the user can't swipe: its pages change only when the code sets the current item, and the
 * change scrolls as slowly as the given duration factor says.
 */
public class NonSwipeableViewPager extends ViewPager {

    private double scrollDurationFactor = 1;

    public NonSwipeableViewPager(Context context) {
        super(context);
        useDurationScroller();
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        useDurationScroller();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /** Page changes take this many times their usual duration. */
    public void setScrollDurationFactor(double scrollFactor) {
        scrollDurationFactor = scrollFactor;
    }

    private void useDurationScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller.set(this, new DurationScroller(getContext(), (Interpolator) interpolator.get(null)));
        } catch (ReflectiveOperationException | RuntimeException e) {
            // The pager keeps its own scroller and its usual durations.
        }
    }

    private class DurationScroller extends Scroller {

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
        }
    }
}
