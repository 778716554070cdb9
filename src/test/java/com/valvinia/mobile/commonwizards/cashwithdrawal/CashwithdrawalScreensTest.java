package com.valvinia.mobile.commonwizards.cashwithdrawal;

import org.robolectric.RuntimeEnvironment;
import android.content.Intent;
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
 * The card-less cash for oneself and the withdrawal cancellation open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class CashwithdrawalScreensTest {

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
    public void cashWithdrawalMyselfActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(CashWithdrawalMyselfActivity.class);
    }

    @Test
    public void cashWithdrawalCancelActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(CashWithdrawalCancelActivity.class);
    }

    @Test
    public void cashWithdrawalOtherActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(CashWithdrawalOtherActivity.class);
    }

    @Test
    public void prevCashWithdrawalStatusLayoutOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(PrevCashWithdrawalStatusLayout.class);
    }
}
