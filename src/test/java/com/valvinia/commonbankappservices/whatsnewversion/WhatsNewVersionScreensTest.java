package com.valvinia.commonbankappservices.whatsnewversion;

import static org.junit.Assert.assertTrue;

import com.branotec.bl.features.common.AppStatics;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.staticdata.AndroidStaticDataObject;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The what's-new screen lists the Android static data's news for the running version (mapped from JSON as the
 * static-data task maps it, the switch on), and its close button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewVersionScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
        String version = UserSessionData.getInstance().getApplicationVersionName(RuntimeEnvironment.getApplication());
        String json = "{\"keys\":{\"whatsNewVersion\":true},\"whatsNewVersion\":{\"whatsNewVersionItemList\":[{"
                + "\"androidVersion\":\"" + version + "\",\"showCount\":1,\"information\":[{\"title\":\"Quick transfers\","
                + "\"titleColor\":\"#202020\",\"infoTitle\":\"\",\"infoTitleColor\":\"#202020\",\"body\":\"Send money in two taps\"}]}]}}";
        UserSessionData.getInstance().getStaticDataObject().setAndroidData(new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(json, AndroidStaticDataObject.class));
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void listsTheNewsOfTheRunningVersionAndCloses() throws Exception {
        WhatsNewVersionActivity activity = OldScreens.startShowing(WhatsNewVersionActivity.class);
        assertTrue(OldScreens.shows(activity, "Quick transfers"));
        assertTrue(OldScreens.shows(activity, "Send money in two taps"));
        activity.findViewById(R.id.whats_new_close_x).performClick();
        assertTrue(activity.isFinishing());
    }
}
