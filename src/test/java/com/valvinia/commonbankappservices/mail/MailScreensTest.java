package com.valvinia.commonbankappservices.mail;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens of com.valvinia.commonbankappservices.mail open under the app, with the bank server stand-in's static data loaded, and show their
 * layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class MailScreensTest {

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
    public void branotecBaMailRegistrationActivityShowsItsLayout() throws Exception {
        OldScreens.startShowing(BranotecBaMailRegistrationActivity.class);
    }

}
