package com.valvinia.commonbankappservices.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldBank;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.staticdata.BranotecBmail.BranotecBmailMsg;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;
import com.valvinia.mobile.ui.wizard.views.WizardEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        // The older login also keeps the default account's branch (as SmartLoginDialog.saveUserBranch does).
        UserSessionData.getInstance().setUserBranch(OldSession.login().split("-")[1]);
        // The mail texts of the mutual static data, which the registration's opt-in step shows.
        BranotecBmailMsg texts = new BranotecBmailMsg();
        texts.setBranotecBmailSpamMsg1("Mail offers");
        texts.setBranotecBmailSpamMsg2("Mail terms");
        UserSessionData.getInstance().getMutualData().setBranotecBmailMsg(texts);
    }

    @After
    public void tearDown() {
        OldBank.logOut();
        UserSessionData.getInstance().setUserBranch(null);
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

    /**
     * dana01 registers her account's mail to an address she types, with a password, agreeing to SMS notices: the
     * wizard submits it to the stand-in and shows its answer (where the mail now goes, and the SMS sent).
     */
    @Test
    public void mailRegistrationRegistersTheAccountsMail() throws Exception {
        OldBank.logInShared();
        stubserver.OldTransfersAndMyMailEndpoints.register(stubserver.BankServer.shared());
        BranotecBaMailRegistrationActivity activity = OldScreens.startShowing(BranotecBaMailRegistrationActivity.class);
        OldBank.awaitMain(() -> OldScreens.shows(activity, "Register account 600-123456"));
        ((WizardEditText) activity.findViewById(R.id.whichMailEditSpiner)).setText("dana.levi@mail.example");
        ((EditText) activity.findViewById(R.id.passwordEditTextFirst)).setText("Mail2026");
        ((EditText) activity.findViewById(R.id.passwordEditTextSecond)).setText("Mail2026");
        activity.findViewById(R.id.btnAgreement).performClick();
        activity.getBtnNext().performClick();
        OldBank.awaitMain(() -> activity.findViewById(R.id.phoneCheckBox).isShown());
        ((CheckBox) activity.findViewById(R.id.phoneCheckBox)).setChecked(true);
        activity.getBtnNext().performClick();

        OldBank.awaitMain(() -> OldScreens.shows(activity, "now goes to dana.levi@mail.example"));
        assertTrue(OldScreens.shows(activity, "now goes to dana.levi@mail.example"));
        assertTrue(OldScreens.shows(activity, "An SMS confirming the registration was sent to 050-1234567"));
    }

    /** dana01, her mail registered, changes its address on the update screen: the stand-in's answer is shown. */
    @Test
    public void mailUpdateChangesTheAddress() throws Exception {
        OldBank.logInShared();
        stubserver.OldTransfersAndMyMailEndpoints.register(stubserver.BankServer.shared());
        HttpURLConnection register = (HttpURLConnection) new URL(stubserver.BankServer.shared().getUrl()
                + "ServerServices/general/parties/self/myMail?action=create").openConnection();
        register.setRequestMethod("POST");
        register.setDoOutput(true);
        register.setRequestProperty("Content-Type", "application/json");
        register.setRequestProperty("Cookie", UserSessionData.getInstance().getCookies());
        try (OutputStream out = register.getOutputStream()) {
            out.write(("{\"encodedPassword\":\"Mail2026\",\"accounts\":[{\"emailAddress\":\"dana.levi@mail.example\","
                    + "\"branchNumber\":\"600\",\"accountNumber\":\"123456\"}]}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, register.getResponseCode());

        BranotecBaMailUpdateActivity activity = OldScreens.startShowing(BranotecBaMailUpdateActivity.class);
        OldBank.awaitMain(() -> activity.findViewById(R.id.whichMailEditSpiner) != null);
        WizardEditText shown = activity.findViewById(R.id.whichMailEditSpiner);
        assertEquals("dana.levi@mail.example", shown.getText());
        shown.setText("dana@work.example");
        activity.findViewById(R.id.submitTextView).performClick();
        OldBank.awaitMain(() -> activity.findViewById(R.id.firstTextView) != null);
        assertNotNull("the update's answer", activity.findViewById(R.id.firstTextView));
        assertTrue(((TextView) activity.findViewById(R.id.firstTextView)).getText().toString().contains("now goes to dana@work.example"));
    }

    /**
     * dana01's update, with no branch kept by the login and the chosen account shown without its branch: the update
     * goes out with no branch, and the stand-in, finding no such account, changes nothing.
     */
    @Test
    public void mailUpdateOfAnAccountShownWithoutItsBranchIsSent() throws Exception {
        OldBank.logInShared();
        stubserver.OldTransfersAndMyMailEndpoints.register(stubserver.BankServer.shared());
        HttpURLConnection register = (HttpURLConnection) new URL(stubserver.BankServer.shared().getUrl()
                + "ServerServices/general/parties/self/myMail?action=create").openConnection();
        register.setRequestMethod("POST");
        register.setDoOutput(true);
        register.setRequestProperty("Content-Type", "application/json");
        register.setRequestProperty("Cookie", UserSessionData.getInstance().getCookies());
        try (OutputStream out = register.getOutputStream()) {
            out.write(("{\"encodedPassword\":\"Mail2026\",\"accounts\":[{\"emailAddress\":\"dana.levi@mail.example\","
                    + "\"branchNumber\":\"600\",\"accountNumber\":\"123456\"}]}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, register.getResponseCode());

        BranotecBaMailUpdateActivity activity = OldScreens.startShowing(BranotecBaMailUpdateActivity.class);
        OldBank.awaitMain(() -> activity.findViewById(R.id.whichMailEditSpiner) != null);
        UserSessionData.getInstance().setUserBranch(null);
        UserSessionData.getInstance().setSelectedAccountNumber("123456");
        ((WizardEditText) activity.findViewById(R.id.whichMailEditSpiner)).setText("dana@work.example");
        activity.findViewById(R.id.submitTextView).performClick();
        OldBank.awaitMain(() -> !activity.getRedLoadingDialog().isShowing());
        assertEquals(null, activity.findViewById(R.id.firstTextView));
    }
}
