package com.valvinia.commonbankappservices.deposites;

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
 * The deposit withdrawal menu, the withdrawal wizard and the add-to-deposit wizard open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class DepositesScreensTest {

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
    public void depositWithdrawalMenuOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(DepositWithdrawalMenu.class);
    }

    @Test
    public void depositWithdrawalActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(DepositWithdrawalActivity.class);
    }

    @Test
    public void depositToDepositActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(DepositToDepositActivity.class);
    }
}
