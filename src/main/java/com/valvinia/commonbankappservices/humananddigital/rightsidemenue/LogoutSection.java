/*
 * Drawer section with a single logout button; a tap records a begin/end transaction pair and then
 * calls runLogout on the hosting ViewPagerActivity.
 */
package com.valvinia.commonbankappservices.humananddigital.rightsidemenue;

import android.view.View;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.flexiblemenu.MenuSection;

/**
 * Logout button section
 */
public class LogoutSection extends MenuSection {
    /**
     * Typed as ViewPagerActivity rather than the base context because runLogout is called on it.
     */
    private ViewPagerActivity mViewPagerActivity;

    public LogoutSection(ViewPagerActivity viewPagerActivity) {
        super(viewPagerActivity);
        mViewPagerActivity = viewPagerActivity;
        setContentView(R.layout.right_side_section_logout);
    }

    @Override
    protected void setViewsActions(View v) {
        v.findViewById(R.id.logout_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Begin and end share one name and run back to back, so the tap is logged as an
                // instant event before logout starts.
                CrittercismManager.beginTransaction("Right Drawer User pressed on logout");
                CrittercismManager.endTransaction("Right Drawer User pressed on logout");
                mViewPagerActivity.runLogout();
            }
        });
    }
}
