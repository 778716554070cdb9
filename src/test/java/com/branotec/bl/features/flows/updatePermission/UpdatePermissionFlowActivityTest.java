package com.branotec.bl.features.flows.updatePermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.branotec.bl.features.common.AppStatics;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The permission-update flow (a BaseFlowActivity): it starts on its first of two steps, whose permission rows are inflated. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePermissionFlowActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void startsOnTheFirstOfItsTwoSteps() {
        UpdatePermissionFlowActivity activity = Robolectric.buildActivity(UpdatePermissionFlowActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.updatePermissionflowPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(activity.findViewById(R.id.radioButton_info_only));
        assertNotNull(activity.findViewById(R.id.radioButton_all));
    }
}
