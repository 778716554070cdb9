package com.valvinia.mobile.commonwizards.business.saleryPayments;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The salary payments wizard, registered in the manifest, opens under the app with the bank server stand-in's static data loaded and shows its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleryPaymentsScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void saleryPaymentsActivityShowsItsLayout() throws Exception {
        OldScreens.startShowing(SaleryPaymentsActivity.class);
    }
}
