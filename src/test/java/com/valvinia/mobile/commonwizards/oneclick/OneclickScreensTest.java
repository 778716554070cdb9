package com.valvinia.mobile.commonwizards.oneclick;

import com.valvinia.mobile.bl.entities.staticdata.MutualStaticDataObject;
import com.fasterxml.jackson.databind.ObjectMapper;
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
import org.robolectric.RobolectricTestRunner;

/**
 * The one-click transfer wizard and its welcome screen open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in as the older login does (OldSession).
 */
@RunWith(RobolectricTestRunner.class)
public class OneclickScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
        OldBank.logInShared();
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void oneClickMainActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(OneClickMainActivity.class);
    }

    @Test
    public void oneClickWelcomeActivityShowsTheWelcomeTexts() throws Exception {
        UserSessionData.getInstance().getStaticDataObject().setMutualData(new ObjectMapper().readValue(
                "{\"oneClick\":{\"oneClickWelcome\":{\"welcomeTitle\":\"Transfer in one click\",\"welcomeSafe\":\"Safe\","
                        + "\"welcomeStartButton\":\"Start\"}}}", MutualStaticDataObject.class));
        OneClickWelcomeActivity welcome = OldScreens.startShowing(OneClickWelcomeActivity.class);
        assertTrue(OldScreens.shows(welcome, "Transfer in one click"));
        assertTrue(OldScreens.shows(welcome, "Start"));
    }
}
