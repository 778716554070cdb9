package com.valvinia.commonbankappservices.login.password;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldBank;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * The change-password wizard open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step); the
 * forgot-password wizard's first step, filled without the last name, names the missing field instead of going on.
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

    @Test
    public void forgotPasswordNamesTheMissingLastName() throws Exception {
        ForgotPasswordActivity activity = OldScreens.startShowing(ForgotPasswordActivity.class);
        View firstName = activity.step1.getView().findViewById(R.id.fp_firstNameRL);
        ((EditText) firstName.findViewById(R.id.CETTL_txtValue)).setText("Dana");
        activity.getBtnNext().performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert != null && alert.isShowing());
        assertTrue(holds(alert.getWindow().getDecorView(), activity.getString(R.string.forgot_password_step1_lastname)));
    }

    /**
     * Before logging in, dana01 renews her password: her names and birth date (bank.json), her ID, the first letter of
     * her father's name, her account and branch and the captcha's digits (as she reads them off the image the
     * stand-in drew); the wizard shows the new password the stand-in drew, which the next login takes.
     */
    @Test
    public void forgotPasswordWizardRenewsThePassword() throws Exception {
        stubserver.BankServer server = stubserver.BankServer.shared();
        stubserver.OldTransfersAndMyMailEndpoints.register(server);
        // The renewal servlet and its captcha are on the registration server, here the stand-in.
        Field toast = ServerConfig.class.getDeclaredField("baseToastUrl");
        toast.setAccessible(true);
        toast.set(ServerConfig.getInstance(), server.getUrl().replaceAll("/$", ""));
        Field port = ServerConfig.class.getDeclaredField("toastPort");
        port.setAccessible(true);
        port.set(ServerConfig.getInstance(), 0);
        ForgotPasswordActivity activity = OldScreens.startShowing(ForgotPasswordActivity.class);
        View step1 = activity.step1.getView();
        ((EditText) step1.findViewById(R.id.fp_firstNameRL).findViewById(R.id.CETTL_txtValue)).setText("Dana");
        ((EditText) step1.findViewById(R.id.fp_lastNameRL).findViewById(R.id.CETTL_txtValue)).setText("Levi");
        step1.findViewById(R.id.fp_birth_date).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.CDP_dtFromDatePicker)).updateDate(1985, 3, 12);
        date.findViewById(R.id.CDP_btnSetDate).performClick();
        OldBank.awaitMain(() -> !date.isShowing());
        ((EditText) step1.findViewById(R.id.fp_id).findViewById(R.id.CETTL_txtValue)).setText("123456782");
        activity.getBtnNext().performClick();

        // As a user, answer once the captcha shows: its arrival clears the answer field, and the app's client
        // serves one call at a time.
        OldBank.awaitMain(() -> stubserver.OldTransfersAndMyMailEndpoints.captchaDrawn() != null && activity.step2.getView() != null
                && ((ImageView) activity.step2.getView().findViewById(R.id.fp2_imgCaptcha)).getDrawable() != null);
        View step2 = activity.step2.getView();
        ((EditText) step2.findViewById(R.id.fp2_ccRL).findViewById(R.id.CETTL_txtValue)).setText("M");
        ((EditText) step2.findViewById(R.id.fp2_AccountRL).findViewById(R.id.CETTL_txtValue)).setText("123456");
        ((EditText) step2.findViewById(R.id.fp2_BranchNum).findViewById(R.id.CETTL_txtValue)).setText("600");
        ((EditText) step2.findViewById(R.id.fp2_PartnerRL).findViewById(R.id.CETTL_txtValue)).setText("1");
        ((EditText) step2.findViewById(R.id.fp2_CaptchaResultRL).findViewById(R.id.CETTL_txtValue))
                .setText(stubserver.OldTransfersAndMyMailEndpoints.captchaDrawn());
        activity.getBtnNext().performClick();

        OldBank.awaitMain(() -> activity.step3.getView() != null
                && ((TextView) activity.step3.getView().findViewById(R.id.fp3_newPassTxt)).getText().length() > 0);
        String password = ((TextView) activity.step3.getView().findViewById(R.id.fp3_newPassTxt)).getText().toString();
        OldBank.logIn(server.getUrl(), "dana01", password);
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
