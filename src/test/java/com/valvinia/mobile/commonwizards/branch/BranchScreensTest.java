package com.valvinia.mobile.commonwizards.branch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The branches and ATMs menu opens under the app, with the bank server stand-in's static data loaded and its user dana01 logged in as the older login does (OldSession).
 */
@RunWith(RobolectricTestRunner.class)
public class BranchScreensTest {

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
    public void branchAtmMenuShowsItsLayout() throws Exception {
        // Created and started only: on resume the menu closes where Google Play services are missing, as here.
        BranchAtmMenu menu = Robolectric.buildActivity(BranchAtmMenu.class).create().start().get();
        ViewGroup content = menu.findViewById(android.R.id.content);
        assertTrue(content.getChildCount() > 0);
        assertNotNull(menu.findViewById(R.id.BRC_btnLocateBranch));
    }
}
