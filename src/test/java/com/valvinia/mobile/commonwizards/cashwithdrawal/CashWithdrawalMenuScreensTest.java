package com.valvinia.mobile.commonwizards.cashwithdrawal;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The card-less withdrawal menu, registered in the manifest, opens under the app, in a logged-in session, with the bank server stand-in's static data loaded and shows its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class CashWithdrawalMenuScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        UserSessionData.getInstance().setLoggedIn(true);
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void cashWithdrawalMenuShowsItsLayout() throws Exception {
        OldScreens.startShowing(CashWithdrawalMenu.class);
    }
}
