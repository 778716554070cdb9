package com.valvinia.mobile.ui.common.activities;

import static org.junit.Assert.assertTrue;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.entities.transaction.AreaCodeItem;
import com.branotec.entities.transaction.PreLoginData;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The older layer's common screens open under the app: the post-logout screen, the security information and the support screen (its call-me form, after login) with the pre-login data's support hours.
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
        PreLoginData preLogin = UserSessionData.getInstance().getPreLoginData();
        preLogin.setServiceAndSupportHours("Sunday to Thursday 8:00-20:00");
        // The mobile area codes, as the pre-login data gives them (the screen preselects the eleventh).
        List<AreaCodeItem> codes = new ArrayList<>();
        for (String prefix : "050 051 052 053 054 055 056 057 058 059 072 073".split(" ")) {
            AreaCodeItem code = new AreaCodeItem();
            code.setCode(prefix);
            codes.add(code);
        }
        preLogin.setAreaCodeItems(codes);
        SupportActivity activity = OldScreens.startShowing(SupportActivity.class);
        assertTrue(OldScreens.shows(activity, "Sunday to Thursday 8:00-20:00"));
    }
}
