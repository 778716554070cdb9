package com.valvinia.mobile.commonwizards.cashback.fragments.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The cash-back tabs' pager. While the near-me tab shows its map, the pager leaves horizontal drags to the map
 * instead of turning the page.
 */
public class ViewPagerMapNoScroll extends ViewPager {

    private boolean isMapAndNearMeTabShown;

    public ViewPagerMapNoScroll(Context context) {
        super(context);
    }

    public ViewPagerMapNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsMapAndNearMeTabShown(boolean isMapAndNearMeTabShown) {
        this.isMapAndNearMeTabShown = isMapAndNearMeTabShown;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !isMapAndNearMeTabShown && isEnabled() && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !isMapAndNearMeTabShown && isEnabled() && super.onTouchEvent(event);
    }
}
