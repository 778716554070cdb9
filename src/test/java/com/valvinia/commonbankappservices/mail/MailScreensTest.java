package com.valvinia.commonbankappservices.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.staticdata.BranotecBmail.BranotecBmailMsg;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The mail service's registration wizard and password retrieval wizard open for the stand-in's user dana01 logged in
 * as the older login does (OldSession), each under its title (the registration's steps with the static data's mail
 * texts); the mail update screen's retrieve-password row opens the retrieval wizard.
 */
@RunWith(RobolectricTestRunner.class)
public class MailScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
        // The mail texts of the mutual static data, which the registration's opt-in step shows.
        BranotecBmailMsg texts = new BranotecBmailMsg();
        texts.setBranotecBmailSpamMsg1("Mail offers");
        texts.setBranotecBmailSpamMsg2("Mail terms");
        UserSessionData.getInstance().getMutualData().setBranotecBmailMsg(texts);
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void mailRegistrationOpensUnderItsTitle() throws Exception {
        BranotecBaMailRegistrationActivity activity = OldScreens.startShowing(BranotecBaMailRegistrationActivity.class);
        assertTrue(OldScreens.shows(activity, activity.provideMainTitle()));
    }

    @Test
    public void mailUpdatesRetrievePasswordRowOpensThePasswordRetrieval() throws Exception {
        BranotecBaMailUpdateActivity activity = OldScreens.startShowing(BranotecBaMailUpdateActivity.class);
        activity.findViewById(R.id.thirdFrame).performClick();
        assertEquals(BranotecBmailRetrievePasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mailPasswordRetrievalOpensUnderItsTitle() throws Exception {
        BranotecBmailRetrievePasswordActivity activity = OldScreens.startShowing(BranotecBmailRetrievePasswordActivity.class);
        assertTrue(OldScreens.shows(activity, activity.provideMainTitle()));
    }
}
