package com.valvinia.mobile.commonwizards.transfers;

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
 * The transfer to another account, between own accounts and its cancellation open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class TransfersScreensTest {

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
    public void transferToOthersActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(TransferToOthersActivity.class);
    }

    @Test
    public void transferToMyselfActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(TransferToMyselfActivity.class);
    }

    @Test
    public void transferCancelActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(TransferCancelActivity.class);
    }

    @Test
    public void transfersStatusesActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(TransfersStatusesActivity.class);
    }
}
