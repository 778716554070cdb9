package com.valvinia.mobile.commonwizards.WizardAssist;

import com.valvinia.mobile.ui.OldScreens;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.branotec.bl.features.common.AppStatics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wizards' help link (the bnhp:// address that AbstractWizard opens) reaches the support screen through the
 * manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class WizardSupportActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void theWizardsHelpLinkOpensTheSupportScreen() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("bnhp://com.valvinia.mobile.commonwizards.WizardAssist.WizardSupportActivity/help"));
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(WizardSupportActivity.class.getName(), info.activityInfo.name);
    }

    @Test
    public void theSupportScreenOpensWithoutExtras() throws Exception {
        OldScreens.startShowing(WizardSupportActivity.class);
    }
}
