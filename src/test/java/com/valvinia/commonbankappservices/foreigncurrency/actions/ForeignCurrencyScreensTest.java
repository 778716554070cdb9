package com.valvinia.commonbankappservices.foreigncurrency.actions;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens of com.valvinia.commonbankappservices.foreigncurrency.actions open under the app, with the bank server stand-in's static data loaded, and show their
 * layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class ForeignCurrencyScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void foreignCurrencyMenuShowsItsLayout() throws Exception {
        OldScreens.startShowing(ForeignCurrencyMenu.class);
    }

    @Test
    public void foreignToForeignBuyActivityShowsItsLayout() throws Exception {
        OldScreens.startShowing(ForeignToForeignBuyActivity.class);
    }

    @Test
    public void foreignToForeignSellActivityShowsItsLayout() throws Exception {
        OldScreens.startShowing(ForeignToForeignSellActivity.class);
    }

    @Test
    public void foreignToNisActivityShowsItsLayout() throws Exception {
        OldScreens.startShowing(ForeignToNisActivity.class);
    }

    @Test
    public void nisToForeignActivityShowsItsLayout() throws Exception {
        OldScreens.startShowing(NisToForeignActivity.class);
    }

}
