package com.valvinia.commonbankappservices.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renletix.hapoalim.BankAppApplication;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.common.activities.AccTermsActivity;
import com.valvinia.mobile.ui.common.activities.LegalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The legal and accessibility screen inflates its layout; its two buttons open the legal terms and
 * the accessibility terms on top of it, and its close button finishes it. The accessibility terms list their eight
 * sections, a divider between each two.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BankAppApplication.class)
public class AccessibilityAndLeagalTest {

    @Test
    public void opensTheLegalAndTheAccessibilityTermsAndCloses() {
        AccessibilityAndLeagal activity = Robolectric.buildActivity(AccessibilityAndLeagal.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.terms_btn).performClick();
        Intent legal = shadow.getNextStartedActivity();
        assertEquals(LegalActivity.class.getName(), legal.getComponent().getClassName());

        activity.findViewById(R.id.accesesability_btn).performClick();
        Intent accessibility = shadow.getNextStartedActivity();
        assertEquals(AccTermsActivity.class.getName(), accessibility.getComponent().getClassName());

        activity.findViewById(R.id.terms_imgClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accessibilityTermsListTheirSections() {
        AccessibilityTermsActivity activity = Robolectric.buildActivity(AccessibilityTermsActivity.class).setup().get();
        assertEquals(15, ((android.view.ViewGroup) activity.findViewById(R.id.expandables_layout)).getChildCount());
    }
}
