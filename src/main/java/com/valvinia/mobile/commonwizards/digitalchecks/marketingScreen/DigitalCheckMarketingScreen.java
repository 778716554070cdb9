/*
 * Shows a swipeable series of marketing pages and closes with RESULT_OK when the next button is
 * pressed. onCreate first increments a stored count of how many times the screen was shown and
 * sets a session flag, then looks up the views, builds the pager from four layout-backed fragments
 * through the inner FragmentPagerAdapter, and binds the circle indicator last. setCircleIndicator
 * runs after setViewPager because it binds the indicator to the pager set up there.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.marketingScreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.CirclePageIndicator;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class DigitalCheckMarketingScreen extends FragmentActivity{
	
	/**
	 * Page index given to the indicator in setCircleIndicator; with four fragments, 3 is the last
	 * index in the range 0 to 3.
	 */
	private final int ITEM_NUMBER = 3;
	private ViewPager mScreensPager;
	private CirclePageIndicator mPageIndicator;
	private FontableButton mBtnNext;
	
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.digital_check_marketing_screen);
		// Reads the stored show count, defaulting to 0 when nothing is stored; for example, a
		// stored 2 becomes 3 and is written back under the same key.
		int marketingShown = PreferencesUtils.loadPreferences(this, "BNHP_SHOWN_MARKETING_KEY", 0);
		marketingShown++;
		//save preferences
		PreferencesUtils.savePreferences(this, "BNHP_SHOWN_MARKETING_KEY", marketingShown);
		
		//this flag used for not showing again the marketing screen, in this session
		UserSessionData.getInstance().setMarketingShow(true);

		// Order matters: the views must be found before the pager and indicator setup uses them.
		initUiComponenets();
		setViewPager();
		setCircleIndicator();
	}

	private void initUiComponenets() {
		mScreensPager = (ViewPager) findViewById(R.id.marketing_fragments_pager);
        mPageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mBtnNext = (FontableButton) findViewById(R.id.btnNext);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes with RESULT_OK whatever page is visible, while leaving by back keeps the
				// default cancelled result, so the caller can tell the two apart.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	private void setViewPager() {
		/*
		 * screens are added in reverse order: the first item is the last
		 * screen presented and the last item is the first screen
		 */
		//hard coded positioning
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(MarketingScreenFragment.newInstance(R.layout.digital_check_marketing_screen_4));
        fragments.add(MarketingScreenFragment.newInstance(R.layout.digital_check_marketing_screen_3));
        fragments.add(MarketingScreenFragment.newInstance(R.layout.digital_check_marketing_screen_2));
        fragments.add(MarketingScreenFragment.newInstance(R.layout.digital_check_marketing_screen_1));
        ScreensPagerAdapter adapter = new ScreensPagerAdapter(getSupportFragmentManager(), fragments);
		mScreensPager.setAdapter(adapter);
		// Selects index 0, the fragment built from digital_check_marketing_screen_4.
		mScreensPager.setCurrentItem(0);
	}

	

	private void setCircleIndicator() {
		mPageIndicator.setFillColor(getResources().getColor(R.color.digital_check_marketing_screen_unmarked_dot));
		mPageIndicator.setPageColor(getResources().getColor(R.color.digital_check_marketing_screen_marked_dot));
		mPageIndicator.setRadius(ResolutionUtils.getPixels(3.3, getResources()));
		mPageIndicator.setStrokeWidth(0);
		mPageIndicator.setGapWidth(ResolutionUtils.getPixels(7.33, getResources()));
		mPageIndicator.setSnap(true);
		mPageIndicator.setViewPager(mScreensPager);
		mPageIndicator.setCurrentItem(ITEM_NUMBER);
	}
	
	
	/**
     * provide adapter for pager containing fragments
     */
    private class ScreensPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the list built in setViewPager; getItem and getCount read it directly, so list
         * order is page order.
         */
        private List<Fragment> mFragments;

        public ScreensPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the fragment built in advance for the position; a position at or beyond
            // getCount() makes List.get throw.
            return mFragments.get(i);
        }

		@Override
		public int getCount() {
			return mFragments.size();
		}
    }
}
