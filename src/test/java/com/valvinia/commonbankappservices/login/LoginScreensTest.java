package com.valvinia.commonbankappservices.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.entities.transaction.PreLoginData;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.login.change.NewForgotPasswordActivity;
import com.valvinia.commonbankappservices.login.password.ForgotPasswordActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older login screens open before login, with the bank server stand-in's static data and the older layer's
 * pre-login data loaded (with the field notes that the login form needs): the login's forgot-password link opens
 * the forgot-password wizard, the express login titles itself by the login type its caller gives, and the
 * shortcuts' password row opens the password renewal.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.load();
        // The field notes of the pre-login answer: without them the login form closes itself.
        PreLoginData preLogin = UserSessionData.getInstance().getPreLoginData();
        preLogin.setUserCodeNote("Your user code");
        preLogin.setIDNote("Your ID number");
        preLogin.setPasswordNote("Your password");
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void loginsForgotPasswordLinkOpensTheForgotPasswordWizard() throws Exception {
        LoginActivity activity = OldScreens.startShowing(LoginActivity.class);
        activity.findViewById(R.id.txtViewForgotPass).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expressLoginShowsTheTitleOfItsLoginType() {
        String type = RuntimeEnvironment.getApplication().getString(R.string.express_login_stolen_cc_type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressLoginActivity.class).putExtra("loginType", type);
        ExpressLoginActivity activity = Robolectric.buildActivity(ExpressLoginActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.express_login_stolen_cc_title), activity.getExpressTitle().getText().toString());
    }

    @Test
    public void shortcutsPasswordRowOpensThePasswordRenewal() throws Exception {
        ShorcutsActivity activity = OldScreens.startShowing(ShorcutsActivity.class);
        activity.findViewById(R.id.rlPassword).performClick();
        assertEquals(NewForgotPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
