package com.branotec.bl.features.flows.contactBeforeLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.common.AppStatics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The contact screen before login: contacting the bank through Facebook asks first, and on approval
 * opens the bank's page from the static data the bank (stand-in) serves, the web page when no app takes
 * the app link.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactBeforeLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void contactingThroughFacebookOpensTheBanksPage() throws Exception {
        ActivityController<ContactBeforeLoginActivity> controller =
                Robolectric.buildActivity(ContactBeforeLoginActivity.class).setup();
        ContactBeforeLoginActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.contact_before_login_contact_through_facebook_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.error_left_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(StaticDataManager.INSTANCE.getMutualStaticData().getURLs().getFbLinkAlt(), opened.getDataString());
        assertEquals("https://www.facebook.com/100000000000001", opened.getDataString());
        controller.destroy();
    }
}
