package com.renletix.hapoalim.features.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.contactBeforeLogin.ContactBeforeLoginActivity;
import com.branotec.bl.features.flows.forgotMyPassword.ForgotMyPasswordFlowActivity;
import com.branotec.bl.features.flows.phoneCollection.PhoneCollectionActivity;
import com.branotec.bl.features.flows.restoreUserName.RestoreUserNameFlowActivity;
import com.renletix.hapoalim.R;
import com.renletix.hapoalim.features.auth.login.view.LoginIntroActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.BankServer;

/**
 * The login screen against the bank server stand-in: the user's name and password, typed into the
 * screen's own fields and sent by its continue button, open the post-login screen; a wrong password
 * opens nothing. Its links open Forgot my password, Forgot my user name and Contact; a user with no
 * mobile phone on file is asked for one, and the dialog's button opens the phone collection. The third
 * wrong password locks the user, and the lock dialog shows its link and its button.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginIntroActivityTest {

    @Before
    public void setUp() throws Exception {
        BankServer.shared().reset();
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void theStandInsUserLogsInAndGoesOnToThePostLoginScreen() throws Exception {
        Intent next = logIn("dana01", "Dana1234");
        assertNotNull("the login opened nothing", next);
        assertEquals("com.branotec.bl.features.auth.postlogin.PostLoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordOpensNothing() throws Exception {
        assertNull(logIn("dana01", "Wrong1234"));
    }

    @Test
    public void theLinksOpenForgotMyPasswordForgotMyUserNameAndContact() {
        LoginIntroActivity activity = Robolectric.buildActivity(LoginIntroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpens(activity, R.id.login_view_forgot_password, ForgotMyPasswordFlowActivity.class);
        assertOpens(activity, R.id.login_view_forgot_user_name, RestoreUserNameFlowActivity.class);
        assertOpens(activity, R.id.login_view_contact, ContactBeforeLoginActivity.class);
    }

    @Test
    public void aUserWithNoMobilePhoneIsAskedForOneAndTheDialogsButtonOpensThePhoneCollection() throws Exception {
        LoginIntroActivity activity = submit("noam03", "Noam1234");
        Dialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.error_center_positive_button) != null) dialog = latest;
        }
        assertNotNull("the login asked for no phone", dialog);
        dialog.findViewById(R.id.error_center_positive_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the dialog's button opened nothing", next);
        assertEquals(PhoneCollectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("kbaoptional", next.getStringExtra("kbaType"));
    }

    @Test
    public void theThirdWrongPasswordLocksTheUserAndTheLockDialogShowsItsButton() throws Exception {
        Dialog lock = null;
        for (int attempt = 0; attempt < 3 && lock == null; attempt++) {
            submit("yoni02", "Wrong999");
            for (int i = 0; i < 100 && lock == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Dialog shown = ShadowDialog.getLatestDialog();
                if (shown != null && shown.isShowing() && shown.findViewById(R.id.error_center_positive_button) != null
                        && shown.findViewById(R.id.error_center_positive_button).getVisibility() == View.VISIBLE) lock = shown;
            }
        }
        assertNotNull("no lock dialog", lock);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // "Call a banker" (the link) sits above "Contact the branch": the link's cover must leave the button its room.
        assertTrue("the lock dialog's button is laid out with no height",
                lock.findViewById(R.id.error_center_positive_button).getHeight() > 0);
    }

    private static void assertOpens(LoginIntroActivity activity, int link, Class<?> screen) {
        View view = activity.findViewById(link);
        assertFalse("the link has a text", ((TextView) view).getText().toString().trim().isEmpty());
        view.performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static LoginIntroActivity submit(String user, String password) {
        LoginIntroActivity activity = Robolectric.buildActivity(LoginIntroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.login_user_name_edit)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password_edit)).setText(password);
        activity.findViewById(R.id.login_view_continue).findViewById(R.id.proceedBtn).performClick();
        return activity;
    }

    private static Intent logIn(String user, String password) throws Exception {
        LoginIntroActivity activity = submit(user, password);
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }
}
