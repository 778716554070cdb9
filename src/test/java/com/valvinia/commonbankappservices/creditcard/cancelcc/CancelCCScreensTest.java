package com.valvinia.commonbankappservices.creditcard.cancelcc;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens of com.valvinia.commonbankappservices.creditcard.cancelcc open under the app, with the bank server stand-in's static data loaded, and show their
 * layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelCCScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void cancelCCActivityShowsItsLayout() throws Exception {
        OldScreens.startShowing(CancelCCActivity.class);
    }

}
