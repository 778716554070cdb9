package com.valvinia.mobile.commonwizards.appointments;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The appointments wizard's screens, registered in the manifest, open under the app with the bank server stand-in's static data loaded and show their layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void appointmentsStatusShowsItsLayout() throws Exception {
        OldScreens.startShowing(AppointmentsStatus.class);
    }
}
