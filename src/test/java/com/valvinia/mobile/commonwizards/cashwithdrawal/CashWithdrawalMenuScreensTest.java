package com.valvinia.mobile.commonwizards.cashwithdrawal;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The card-less withdrawal menu, registered in the manifest, opens under the app with the bank server stand-in's static data loaded and shows its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class CashWithdrawalMenuScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void cashWithdrawalMenuShowsItsLayout() throws Exception {
        OldScreens.startShowing(CashWithdrawalMenu.class);
    }
}
