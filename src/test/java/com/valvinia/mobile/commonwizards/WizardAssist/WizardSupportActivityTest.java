package com.valvinia.mobile.commonwizards.WizardAssist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    public void withoutDataTheSupportScreenClosesWithOk() throws Exception {
        OldSession.load();
        WizardSupportActivity support = Robolectric.buildActivity(WizardSupportActivity.class).setup().get();
        assertTrue(support.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(support).getResultCode());
    }
}
