package com.valvinia.commonbankappservices.bchat;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The banker chat opens in text mode as the banker section starts it and asks for a banker, showing its "one moment" dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BChatScreensTest {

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
    public void bChatActivityOpensWaitingForABanker() throws Exception {
        BChatActivity activity = OldScreens.startShowing(BChatActivity.class);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof BChatOneMomentDialog && waiting.isShowing());
        assertTrue(String.valueOf(((TextView) waiting.findViewById(R.id.bcOneMomentText1)).getText())
                .contains(activity.getString(R.string.bchat_in_one_moment)));
    }
}
