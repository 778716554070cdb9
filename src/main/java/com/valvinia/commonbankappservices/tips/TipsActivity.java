/*
 * Shows nine swipeable tip pages with a dot indicator and a close button, or exits at once when
 * the session is after login but no longer logged in. onCreate builds the pager on
 * TipsPagerAdapter, binds the indicator and selects the last position. setIndicatorColor styles
 * the indicator and toggles the arrow while scrolling. Each user interaction restarts the session
 * Timeout.
 */
package com.valvinia.commonbankappservices.tips;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.CirclePageIndicator;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;

public class TipsActivity extends BranotecActivity {

    private CirclePageIndicator mIndicator;
    public TipsPagerAdapter mTipsPagerAdapter;
    private ViewPager pager;
    private ImageView tipsArrow;
    @Inject
    private Navigator navigator;
    @Inject
    ErrorHandlingManager ErrorHandlingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("TipsActivity", "onCreate");
        // This is the state the dashboard explanation dialog leaves after an OutOfMemoryError; the
        // activity then finishes and ends the process with System.exit(0) instead of showing a
        // layout.
        if (getUserSessionData().isAfterLogin()
                && !getUserSessionData().isLoggedIn()) {
            super.finish();
            finish();
            System.runFinalization();
            System.exit(0);
        } else {
            super.setContentView(R.layout.tips_viewpager_layout);
            navigator.addActivityToStack(this);
            // The adapter uses this package name to look up the tips_screen_ drawables and strings
            // by name.
            mTipsPagerAdapter = new TipsPagerAdapter(getResources().getString(R.string.appPackageName));
            tipsArrow = (ImageView) findViewById(R.id.tipsArrow);
            pager = (ViewPager) findViewById(R.id.tips_viewpager);
            mIndicator = (CirclePageIndicator) findViewById(R.id.tipsIndicator);
            pager.setAdapter(mTipsPagerAdapter);

            // Keeps one page on each side of the current one; pages further away are removed
            // through the adapter's destroyItem.
            pager.setOffscreenPageLimit(1);

            setIndicatorColor();
            mIndicator.setViewPager(pager);
            // Selects position 8 (9 minus 1); because the adapter shows screen 9 - position, this
            // is tips_screen_1, so the pager opens on the first tip.
            mIndicator.setCurrentItem(mTipsPagerAdapter.getCount() - 1);
            ImageButton tipsImgClose = (ImageButton) findViewById(R.id.tipsImgClose);

            tipsImgClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                    // Called right after finish so the closing transition uses these animations.
                    overridePendingTransition(R.anim.fadein, R.anim.nothing);

                }
            });

        }
    }

    private void setIndicatorColor() {
        mIndicator.setFillColor(getResources().getColor(R.color.black));
        mIndicator.setPageColor(getResources().getColor(R.color.grey_dark11));
        mIndicator.setRadius(ResolutionUtils.getPixels(3.33,
                getResources()));
        mIndicator.setStrokeWidth(0);
        mIndicator.setGapWidth(ResolutionUtils.getPixels(8.0,
                getResources()));
        mIndicator.setSnap(true);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                // Hides the arrow while position 0, which the adapter fills with tips_screen_9, is
                // the leftmost page of the scroll, and shows it otherwise.
                if (position == 0)
                    tipsArrow.setVisibility(View.GONE);
                else
                    tipsArrow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Restarts the inactivity Timeout on each touch, key or trackball event that reaches the
        // activity.
        Timeout.getInstance().restart(this);
    }

}
