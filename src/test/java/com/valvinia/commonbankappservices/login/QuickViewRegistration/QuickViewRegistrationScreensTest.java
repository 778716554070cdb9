package com.valvinia.commonbankappservices.login.QuickViewRegistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.entities.transaction.enums.StrongAuthState;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The quick view (fast balance) update screen opens under the app, with the bank server stand-in's static data and the older
 * layer's session data loaded, and shows its layout; the quick view registration and the privacy wizard open on
 * their first steps under their titles.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickViewRegistrationScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void quickViewUpdateActivityShowsItsLayout() throws Exception {
        OldScreens.startShowing(QuickViewUpdateActivity.class);
    }

    @Test
    public void quickViewRegistrationOpensUnderItsTitle() throws Exception {
        QuickViewRegistrationActivity activity = OldScreens.startShowing(QuickViewRegistrationActivity.class);
        assertTrue(OldScreens.shows(activity, activity.provideMainTitle()));
    }

    @Test
    public void privacyWizardOpensUnderItsTitle() throws Exception {
        QuickViewPrivacyActivity activity = OldScreens.startShowing(QuickViewPrivacyActivity.class);
        assertTrue(OldScreens.shows(activity, activity.provideMainTitle()));
    }

    /** The strong authentication the pre-login data names by its code: 1 is "OTP preferred". */
    @Test
    public void theStrongAuthCodeNamesItsState() {
        assertEquals(StrongAuthState.OTP_PREFERRED, StrongAuthState.get(1));
    }
}
