package com.valvinia.commonbankappservices.doarnet;

import static org.junit.Assert.assertFalse;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldBank;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bank-mail-by-internet registration wizard open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class DoarnetScreensTest {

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
    public void doarnetActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(DoarnetActivity.class);
    }

    /**
     * The stand-in serves no bank-mail subscription details, so the wizard's request for the accounts fails: the
     * loading dialog that the wizard opened with closes.
     */
    @Test
    public void doarnetActivityClosesItsLoadingDialogWhenTheAccountsFailToLoad() throws Exception {
        DoarnetActivity activity = OldScreens.startShowing(DoarnetActivity.class);
        OldBank.awaitMain(() -> !activity.getRedLoadingDialog().isShowing());
        assertFalse(activity.getRedLoadingDialog().isShowing());
    }
}
