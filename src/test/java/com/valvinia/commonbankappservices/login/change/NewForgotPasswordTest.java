package com.valvinia.commonbankappservices.login.change;

import static org.junit.Assert.assertTrue;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The password renewal wizard opens before login, with the bank server stand-in's static data and the older layer's
 * pre-login data loaded, on its first step under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class NewForgotPasswordTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.load();
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void passwordRenewalOpensUnderItsTitle() throws Exception {
        NewForgotPasswordActivity activity = OldScreens.startShowing(NewForgotPasswordActivity.class);
        assertTrue(OldScreens.shows(activity, activity.provideMainTitle()));
    }
}
