package com.valvinia.mobile.commonwizards.digitalchecks;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.CheckView;
import com.valvinia.mobile.bl.entities.staticdata.MutualStaticDataObject;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valvinia.mobile.commonwizards.digitalchecks.unused.DigitalChecksWizardActivity;
import com.valvinia.mobile.commonwizards.digitalchecks.creationWizard.DigitalCheckLegalActivity;
import com.valvinia.mobile.commonwizards.digitalchecks.creationWizard.DigitalCheckCreateActivity;
import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldBank;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.commonwizards.digitalchecks.cancelVerificationWizard.DigitalCheckCancelVerificationActivity;
import com.valvinia.mobile.commonwizards.digitalchecks.cancelWizard.DigitalCheckCancelActivity;
import com.valvinia.mobile.commonwizards.digitalchecks.depositWizard.DigitalCheckDepositActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The digital cheque deposit, cancel and cancel-verification wizards open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class DigitalchecksScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
        OldBank.logInShared();
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void digitalCheckDepositActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(DigitalCheckDepositActivity.class);
    }

    @Test
    public void digitalCheckCancelActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(DigitalCheckCancelActivity.class);
    }

    @Test
    public void digitalCheckCancelVerificationActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(DigitalCheckCancelVerificationActivity.class);
    }

    /** The digital cheques' part of the mutual static data, as the older static-data task maps it. */
    private static void digitalCheckStatics() throws Exception {
        UserSessionData.getInstance().getStaticDataObject().setMutualData(new ObjectMapper().readValue(
                "{\"digitalCheck\":{\"validations\":{\"textInputs\":{\"validCharacters\":\"abc\",\"maxLength\":\"20\"}},"
                        + "\"settings\":{\"marketingDataCount\":\"0\"},\"htmls\":{\"legalTerms\":\"about:blank\"}}}",
                MutualStaticDataObject.class));
    }

    @Test
    public void digitalCheckCreateActivityOpensShowingItsLayout() throws Exception {
        digitalCheckStatics();
        OldScreens.startShowing(DigitalCheckCreateActivity.class);
    }

    @Test
    public void digitalCheckLegalActivityOpensShowingItsLayout() throws Exception {
        digitalCheckStatics();
        OldScreens.startShowing(DigitalCheckLegalActivity.class);
    }

    @Test
    public void digitalChecksWizardActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(DigitalChecksWizardActivity.class);
    }

    @Test
    public void checkViewShowsAnAmountWithOneDecimalDigitToTheCent() throws Exception {
        CheckView check = new CheckView(RuntimeEnvironment.getApplication());
        check.setCheckAmount("300000.1", "");
        assertEquals("300000.10", ((TextView) check.findViewById(R.id.check_amount_number)).getText().toString());
    }
}
