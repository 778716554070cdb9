package com.valvinia.mobile.commonwizards.transfers;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The transfers' status list and transfer-to-others wizard, registered in the manifest, open under the app with the bank server stand-in's static data loaded and show their layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class TransfersScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void transfersStatusesActivityShowsItsLayout() throws Exception {
        OldScreens.startShowing(TransfersStatusesActivity.class);
    }

    @Test
    public void transferToOthersActivityShowsItsLayout() throws Exception {
        OldScreens.startShowing(TransferToOthersActivity.class);
    }
}
