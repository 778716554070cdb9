package com.valvinia.mobile.commonwizards.newWizardBaseSamples;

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
 * The sample wizard of the new wizard base opens under the app, with the bank server stand-in's static data loaded and its user dana01 logged in as the older login does (OldSession).
 */
@RunWith(RobolectricTestRunner.class)
public class NewWizardBaseSamplesScreensTest {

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
    public void newWizardSampleActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(NewWizardSampleActivity.class);
    }
}
