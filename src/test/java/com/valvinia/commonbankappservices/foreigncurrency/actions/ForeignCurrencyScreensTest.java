package com.valvinia.commonbankappservices.foreigncurrency.actions;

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
 * The foreign currency menu and its four exchange wizards open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class ForeignCurrencyScreensTest {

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
    public void foreignCurrencyMenuOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(ForeignCurrencyMenu.class);
    }

    @Test
    public void nisToForeignActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(NisToForeignActivity.class);
    }

    @Test
    public void foreignToNisActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(ForeignToNisActivity.class);
    }

    @Test
    public void foreignToForeignBuyActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(ForeignToForeignBuyActivity.class);
    }

    @Test
    public void foreignToForeignSellActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(ForeignToForeignSellActivity.class);
    }
}
