package com.valvinia.mobile.commonwizards.transfer;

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
 * The transfer between own accounts open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class TransferScreensTest {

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
    public void transferToAccountActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(TransferToAccountActivity.class);
    }

    @Test
    public void transferTo3rdPartyActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(TransferTo3rdPartyActivity.class);
    }
}
