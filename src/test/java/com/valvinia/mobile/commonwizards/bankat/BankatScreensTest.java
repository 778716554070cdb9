package com.valvinia.mobile.commonwizards.bankat;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens of com.valvinia.mobile.commonwizards.bankat, registered in the manifest, open under the app, with the bank server stand-in's static data loaded, and show their
 * layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class BankatScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void bankatWhatsNowShowsItsLayout() throws Exception {
        OldScreens.startShowing(BankatWhatsNow.class);
    }


    @Test
    public void atmWithdrawalStatusActivityShowsItsLayout() throws Exception {
        OldScreens.startShowing(AtmWithdrawalStatusActivity.class);
    }
}
