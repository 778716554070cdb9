package com.valvinia.commonbankappservices.login.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.renletix.hapoalim.BankAppApplication;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The "how to renew the password" screen inflates its layout and loads the renewal page from the
 * configured proxy host; its back button hands the caller RESULT_OK with "finishActivity", while
 * its next button closes with no result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BankAppApplication.class)
public class HowToRenewPasswordTest {

    @Test
    public void loadsTheRenewalPageAndBackAsksTheCallerToFinish() {
        HowToRenewPassword activity = Robolectric.buildActivity(HowToRenewPassword.class).setup().get();

        WebView web = activity.findViewById(R.id.RenPass_webView);
        assertEquals(ServerConfig.getInstance().getBaseProxyUrl() + "/Branotec/comments/infoForgotPassword.html",
                shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.RenPass_btnPrev).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("finishActivity", false));
    }

    @Test
    public void nextClosesWithoutAResult() {
        HowToRenewPassword activity = Robolectric.buildActivity(HowToRenewPassword.class).setup().get();

        activity.findViewById(R.id.RenPass_btnNext).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
