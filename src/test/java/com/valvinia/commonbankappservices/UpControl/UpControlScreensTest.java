package com.valvinia.commonbankappservices.UpControl;

import static org.junit.Assert.assertNull;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.util.Downloader;
import com.valvinia.mobile.ui.OldScreens;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The up-control service's join and cancel wizards open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class UpControlScreensTest {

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
    public void upControlActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(UpControlActivity.class);
    }

    @Test
    public void upControlCancelActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(UpControlCancelActivity.class);
    }

    // A form that cannot be fetched (nothing answers at its address) gives no file to show.
    @Test
    public void aFormThatCannotBeFetchedGivesNoFile() throws Exception {
        File target = File.createTempFile("form", ".pdf");
        assertNull(Downloader.downloadFile(target.getPath(), "http://127.0.0.1:1/x"));
    }
}
