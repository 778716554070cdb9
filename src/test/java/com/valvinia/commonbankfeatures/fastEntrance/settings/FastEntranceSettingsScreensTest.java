package com.valvinia.commonbankfeatures.fastEntrance.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewPrivacyActivity;
import com.valvinia.commonbankfeatures.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fast entrance settings open for the stand-in's user dana01 logged in as the older login does (OldSession), and
 * their close button keeps the chosen entrance and closes them.
 */
@RunWith(RobolectricTestRunner.class)
public class FastEntranceSettingsScreensTest {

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
    public void closeButtonClosesTheSettings() throws Exception {
        FastEntranceSettingsActivity activity = OldScreens.startShowing(FastEntranceSettingsActivity.class);
        activity.findViewById(R.id.fr_imgClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneIdentifierSwitchWithoutASessionGuidOpensThePrivacyScreen() throws Exception {
        FastEntranceSettingsActivity activity = OldScreens.startShowing(FastEntranceSettingsActivity.class);
        UserSessionData.getInstance().setGuid(null);
        activity.findViewById(R.id.op_Switch).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickViewPrivacyActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("HAS_QUATEREN", true));
    }
}
