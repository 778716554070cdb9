package com.valvinia.commonbankappservices.login.change;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldBank;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The password renewal wizard opens before login, with the bank server stand-in's static data and the older layer's
 * pre-login data loaded, on its first step under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class NewForgotPasswordTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.load();
    }

    @After
    public void tearDown() throws Exception {
        OldBank.logOut();
        stubserver.BankServer.shared().reset();
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void passwordRenewalOpensUnderItsTitle() throws Exception {
        NewForgotPasswordActivity activity = OldScreens.startShowing(NewForgotPasswordActivity.class);
        assertTrue(OldScreens.shows(activity, activity.provideMainTitle()));
    }

    /**
     * dana01, her password forgotten, gives her user name and ID, answers the stand-in's questions (her birth date
     * and the end of her phone, bank.json) and sets a new password, which the next login takes.
     */
    @Test
    public void passwordRenewalByQuestionsSetsTheNewPassword() throws Exception {
        OldBank.logInShared(); // points the CA calls at the stand-in
        OldBank.logOut();
        stubserver.OldTransfersAndMyMailEndpoints.register(stubserver.BankServer.shared());
        UserSessionData.getInstance().getPreLoginData().setUserNameMinSize("4");
        NewForgotPasswordActivity activity = OldScreens.startShowing(NewForgotPasswordActivity.class);
        ((EditText) activity.step1.getView().findViewById(R.id.txtUserId)).setText("dana01");
        ((EditText) activity.step1.getView().findViewById(R.id.txtPartyId)).setText("123456782");
        activity.getBtnNext().performClick();

        OldBank.awaitMain(() -> OldScreens.shows(activity, "Your date of birth"));
        assertTrue(OldScreens.shows(activity, "Your date of birth"));
        View questions = activity.step2.getView();
        ((EditText) questions.findViewById(R.id.nfp2_questions_rl1).findViewById(R.id.newfp2_AnswerRL)
                .findViewById(R.id.CETTL_txtValue)).setText("12/04/1985");
        ((EditText) questions.findViewById(R.id.nfp2_questions_rl2).findViewById(R.id.newfp2_AnswerRL)
                .findViewById(R.id.CETTL_txtValue)).setText("4567");
        activity.getBtnNext().performClick();

        OldBank.awaitMain(() -> shown(activity.step3.getView()));
        ((EditText) activity.step3.getView().findViewById(R.id.txtPassword)).setText("Dana5678x");
        ((EditText) activity.step3.getView().findViewById(R.id.txtPassword2)).setText("Dana5678x");
        activity.getBtnNext().performClick();
        OldBank.awaitMain(() -> shown(activity.step4.getView()));
        assertTrue(shown(activity.step4.getView()));
        OldBank.logIn(stubserver.BankServer.shared().getUrl(), "dana01", "Dana5678x");
    }

    private static boolean shown(View step) {
        return step != null && step.isShown();
    }
}
