package com.valvinia.commonbankappservices.endOfMonth;

import static org.junit.Assert.assertTrue;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The end-of-month screen opens for the stand-in's user dana01 logged in as the older login does (OldSession),
 * holding its end-of-month world.
 */
@RunWith(RobolectricTestRunner.class)
public class EndOfMonthScreensTest {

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
    public void opensHoldingTheEndOfMonthWorld() throws Exception {
        EndOfMonthActivity activity = OldScreens.startShowing(EndOfMonthActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.eomFrag) instanceof EndOfMonthWorld);
    }
}
