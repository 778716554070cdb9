package com.valvinia.mobile.commonwizards.bankat;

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
 * The screens of com.valvinia.mobile.commonwizards.bankat open under the app, with the bank server stand-in's static data loaded, and show their
 * layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class BankatScreensTest {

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
    public void bankatWhatsNowShowsItsLayout() throws Exception {
        OldScreens.startShowing(BankatWhatsNow.class);
    }

    @Test
    public void bankatWithdrawalActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(BankatWithdrawalActivity.class);
    }

    @Test
    public void cashWithdrawalAtmActivityOpensShowingItsLayout() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashWithdrawalAtmActivity.class);
        intent.putExtra("EXTRA_WITHDRAWAL_AMOUNT", "500");
        intent.putExtra("EXTRA_ATM_CODE", "123456");
        intent.putExtra("EXTRA_ATM_DATE", "15/12/2026");
        intent.putExtra("EXTRA_IS_REGULAR_AMOUNT", true);
        OldScreens.startShowing(CashWithdrawalAtmActivity.class, intent);
    }

    @Test
    public void atmWithdrawalStatusActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(AtmWithdrawalStatusActivity.class);
    }
}
