package com.valvinia.commonbankappservices.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.mail.BranotecBaMailUpdateActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older settings screen opens for the stand-in's user dana01 logged in as the older login does (OldSession), and
 * its mail row opens the mail service's update screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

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
    public void mailRowOpensTheMailUpdate() throws Exception {
        SettingsActivity activity = OldScreens.startShowing(SettingsActivity.class);
        activity.findViewById(R.id.qvr2_BranotecBmailLayout).performClick();
        assertEquals(BranotecBaMailUpdateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
