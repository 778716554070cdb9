package com.valvinia.commonbankappservices.humananddigital;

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
 * The personal messages inbox opens under the app with dana01 logged in as the older login does.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessagesScreensTest {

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
    public void myMessagesActivityOpens() throws Exception {
        OldScreens.startShowing(MyMessagesActivity.class);
    }
}
