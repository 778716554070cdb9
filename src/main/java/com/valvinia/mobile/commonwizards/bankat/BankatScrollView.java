/*
 * Vertical scroll view that can block touch scrolling, limits vertical overscroll to a distance
 * scaled by screen density, and records the direction of the latest overscroll attempt. A caller
 * sets scrolling on or off with setScrollingEnable, must call initBounceScrollView before the
 * overscroll limit is above zero, and reads the direction back through getIsWithdrawalCash.
 */
package com.valvinia.mobile.commonwizards.bankat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.valvinia.mobile.utils.LogUtils;

public class BankatScrollView extends ScrollView {


    /**
     * Given in density-independent units and turned into pixels by initBounceScrollView.
     */
    private static final int MAX_Y_OVERSCROLL_DISTANCE = 20;

    /**
     * Stays 0 until initBounceScrollView runs, so before that call overScrollBy allows no vertical
     * overscroll.
     */
    private int mMaxYOverscrollDistance;
    private boolean scrollingEnable = true;
    private boolean isWithdrawal = false;

    public BankatScrollView(Context context) {
        super(context);
        initScrollView();

    }

    public BankatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.scrollViewStyle);
        initScrollView();
    }

    public BankatScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollView();
    }

    /**
     * Runs from every constructor. It applies a MULTIPLY colour filter with a zero colour to the
     * platform drawables named overscroll_glow and overscroll_edge. If either lookup fails, the
     * exception is only logged and construction goes on.
     */
    @SuppressLint("NewApi")
    public void initScrollView() {
        try {
            int glowDrawableId = getResources().getIdentifier("overscroll_glow",
                    "drawable", "android");
            Drawable androidGlow = getResources().getDrawable(glowDrawableId);
            androidGlow.setColorFilter(0x00000000, PorterDuff.Mode.MULTIPLY);
            int edgeDrawableId = getResources().getIdentifier("overscroll_edge",
                    "drawable", "android");
            Drawable androidEdge = getResources().getDrawable(edgeDrawableId);
            androidEdge.setColorFilter(0x00000000, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            LogUtils.e("initScrollView", e.getMessage(), e);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);


    }

    public void setScrollingEnable(boolean scrollingEnable) {
        this.scrollingEnable = scrollingEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, the touch is consumed and reported as handled without
        // reaching ScrollView, so the content does not move.
        if (!scrollingEnable) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public void initBounceScrollView() {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final float density = metrics.density;
        // The result is truncated to an int. For example, a density of 2.0 gives 40 pixels, and a
        // density of 1.5 gives 30.
        mMaxYOverscrollDistance = (int) (MAX_Y_OVERSCROLL_DISTANCE * density);
    }


    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX,
                                   int maxOverScrollY,
                                   boolean isTouchEvent) {

        LogUtils.d("overScrollBy", "deltaY: " + deltaY);

        // A zero or negative deltaY (scrolling toward the top) sets the flag true, and a positive
        // one sets it false. The flag keeps only the latest call.
        if (deltaY <= 0) {
            isWithdrawal = true;
            LogUtils.d("onScrollChanged", "isWithdrawal = true");
        } else {
            isWithdrawal = false;
            LogUtils.d("onScrollChanged", "isWithdrawal = false");

        }

        // The caller's maxOverScrollY is replaced by the density-scaled limit, and the other
        // arguments pass through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxYOverscrollDistance, isTouchEvent);
    }

    public boolean getIsWithdrawalCash() {
        return isWithdrawal;

    }

}
