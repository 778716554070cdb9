package com.valvinia.mobile.ui.common.activities;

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
 * The older layer's common screens open under the app: the post-logout screen and the security information.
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
}
