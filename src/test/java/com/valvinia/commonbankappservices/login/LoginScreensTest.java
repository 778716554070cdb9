package com.valvinia.commonbankappservices.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.entities.transaction.PreLoginData;
import com.branotec.entities.transaction.movilut.FastBalanceAccountView;
import com.branotec.entities.transaction.movilut.FastBalanceView;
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

import java.util.Collections;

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

    /**
     * The express login opens with its form: the user code and password typed in, each field's clear button shows,
     * and the password's clears it.
     */
    @Test
    public void expressLoginsFormFillsAndClears() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressLoginActivity.class)
                .putExtra("loginType", RuntimeEnvironment.getApplication().getString(R.string.express_login_cash_type));
        ExpressLoginActivity activity = Robolectric.buildActivity(ExpressLoginActivity.class, intent).setup().get();
        activity.getTxtUserId().setText("dana01");
        activity.getTxtPassword().setText("Dana1234");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnUserDescClear).getVisibility());
        activity.findViewById(R.id.btnPassDescClear).performClick();
        assertEquals("", activity.getTxtPassword().getText().toString());
        assertEquals("dana01", activity.getTxtUserId().getText().toString());
    }

    /**
     * The quick view's pager (the fast balance shown before login) opens a page per account: its last digits and
     * its balance, with the frame placed under it.
     */
    @Test
    public void quickViewPagerShowsTheAccountsBalance() {
        FastBalanceAccountView account = new FastBalanceAccountView();
        account.setMisparCheshbon("600123456");
        account.setSugCheshbonOsh("0");
        account.setKodYcsYitraLeMsgr("1");
        account.setYitraAdkanit("1,234.50");
        account.setSachMisgarotOsh("5,000");
        account.setSchumHotzaot("300.00");
        FastBalanceView balance = new FastBalanceView();
        balance.setKodOfenTetzugatYitra("2");
        balance.setKodOfenTetzugatOtz("1");
        balance.setFastBalanceAccountViews(Collections.singletonList(account));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new QuickViewPagerAdapter(activity, balance, null));
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        assertTrue(OldScreens.shows(activity, activity.getString(R.string.quick_login_account_desc) + " 456"));
        assertTrue(OldScreens.shows(activity, "1,234.50"));
        assertTrue(OldScreens.shows(activity, "300.00"));
    }

    /**
     * Back from a successful password change, the express login logs in again with the password that the change
     * screen returns: the password field, which the login reads, holds it.
     */
    @Test
    public void expressLoginLogsInWithThePasswordThatTheChangeReturns() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressLoginActivity.class)
                .putExtra("loginType", RuntimeEnvironment.getApplication().getString(R.string.express_login_cash_type));
        ExpressLoginActivity activity = Robolectric.buildActivity(ExpressLoginActivity.class, intent).setup().get();
        activity.getTxtUserId().setText("dana01");
        activity.getTxtPassword().setText("Dana1234");
        UserSessionData.getInstance().setExitChangePasswordWithSuccess(true);
        try {
            activity.onActivityResult(93, Activity.RESULT_OK,
                    new Intent().putExtra("userName", "dana01").putExtra("password", "Dana5678x"));
            assertEquals("Dana5678x", activity.getPassword());
        } finally {
            UserSessionData.getInstance().setExitChangePasswordWithSuccess(false);
        }
    }
}
