package com.valvinia.commonbankappservices.login.password;

import static org.junit.Assert.assertTrue;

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
 * The change-password wizard open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
    }

    @After
    public void tearDown() throws Exception {
        OldBank.logOut();
        stubserver.BankServer.shared().reset();
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void changePasswordActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(ChangePasswordActivity.class);
    }

    /** dana01 changes her password: the stand-in takes the new one (the next login with it passes) and the wizard shows its thanks step. */
    @Test
    public void changePasswordWizardChangesThePassword() throws Exception {
        OldBank.logInShared();
        ChangePasswordActivity activity = OldScreens.startShowing(ChangePasswordActivity.class);
        ((EditText) activity.findViewById(R.id.cp_current_password).findViewById(R.id.CETTL_txtValue)).setText("Dana1234");
        ((EditText) activity.findViewById(R.id.cp_new_password).findViewById(R.id.CETTL_txtValue)).setText("Dana98765");
        ((EditText) activity.findViewById(R.id.cp_renter_password).findViewById(R.id.CETTL_txtValue)).setText("Dana98765");
        activity.getBtnNext().performClick();

        OldBank.awaitMain(() -> activity.findViewById(R.id.cp_txtConfirmTxt).isShown());
        assertTrue(activity.findViewById(R.id.cp_txtConfirmTxt).isShown());
        String url = stubserver.BankServer.shared().getUrl();
        OldBank.logIn(url, "dana01", "Dana98765");
    }
}
