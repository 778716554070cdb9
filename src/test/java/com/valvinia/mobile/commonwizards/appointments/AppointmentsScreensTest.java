package com.valvinia.mobile.commonwizards.appointments;

import static org.junit.Assert.assertTrue;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldBank;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankServer;
import stubserver.OldProxyAppointmentsEndpoints;

/**
 * The branch appointment wizard open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
    }

    @After
    public void tearDown() {
        OldBank.logOut();
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void appointmentsActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(AppointmentsActivity.class);
    }

    /**
     * The appointments status asks the bank (stand-in) for dana01's branch queue appointments and shows hers: her
     * branch, her number and the number its service now serves (bank.json's appointments and branchQueues).
     */
    @Test
    public void appointmentsStatusShowsTheQueueAppointment() throws Exception {
        OldBank.logInShared();
        OldProxyAppointmentsEndpoints.register(BankServer.shared());
        AppointmentsStatus activity = Robolectric.buildActivity(AppointmentsStatus.class).setup().get();
        OldBank.awaitMain(() -> OldScreens.shows(activity, "Ramat Aviv"));
        assertTrue(OldScreens.shows(activity, "600 Ramat Aviv"));
        assertTrue(OldScreens.shows(activity, "45"));
        assertTrue(OldScreens.shows(activity, "41"));
    }
}
