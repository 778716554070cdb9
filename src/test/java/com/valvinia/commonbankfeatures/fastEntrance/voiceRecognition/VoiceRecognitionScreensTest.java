package com.valvinia.commonbankfeatures.fastEntrance.voiceRecognition;

import static org.junit.Assert.assertTrue;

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
 * The voice recognition registration wizard opens for the stand-in's user dana01 logged in as the older login does
 * (OldSession), on its first step under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecognitionScreensTest {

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
    public void voiceRecognitionRegistrationOpensUnderItsTitle() throws Exception {
        VoiceRecognitionRegisterActivity activity = OldScreens.startShowing(VoiceRecognitionRegisterActivity.class);
        assertTrue(OldScreens.shows(activity, activity.provideMainTitle()));
    }
}
