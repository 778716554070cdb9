package com.valvinia.mobile.ui.common.activities;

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
 * The older layer's common screens open under the app: the post-logout screen, the security information and the support screen with the pre-login data's support hours.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void postLogoutActivityOpens() throws Exception {
        OldScreens.startShowing(PostLogoutActivity.class);
    }

    @Test
    public void securityActivityOpens() throws Exception {
        OldScreens.startShowing(SecurityActivity.class);
    }

    @Test
    public void supportActivityShowsTheSupportHours() throws Exception {
        UserSessionData.getInstance().getPreLoginData().setServiceAndSupportHours("Sunday to Thursday 8:00-20:00");
        SupportActivity activity = OldScreens.startShowing(SupportActivity.class);
        assertTrue(OldScreens.shows(activity, "Sunday to Thursday 8:00-20:00"));
    }
}
