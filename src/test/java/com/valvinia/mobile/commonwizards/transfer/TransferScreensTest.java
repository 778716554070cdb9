package com.valvinia.mobile.commonwizards.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldBank;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.StepUpActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/**
 * The transfer between own accounts open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class TransferScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
    }

    @After
    public void tearDown() {
        OldBank.logOut();
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void transferToAccountActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(TransferToAccountActivity.class);
    }

    @Test
    public void transferTo3rdPartyActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(TransferTo3rdPartyActivity.class);
    }

    /**
     * dana01 transfers 250 to Yoni's account of the bank (bank.json: 12-610-222333). The wizard first hands over to
     * the step-up check, where she leaves the device registration it offers and answers its question (a wrong answer
     * is refused; then the last four digits of her phone in bank.json); back in the wizard she picks the bank, types
     * the branch, account and amount, approves the stand-in's check and sees its execution, and her balance is less by the amount.
     */
    @Test
    public void transferTo3rdPartyWizardTransfersAfterTheStepUpQuestion() throws Exception {
        OldBank.logInShared();
        stubserver.OldTransfersAndMyMailEndpoints.register(stubserver.BankServer.shared());
        stubserver.OldProxyThirdPartyTransferEndpoints.register(stubserver.BankServer.shared());
        TransferTo3rdPartyActivity first = Robolectric.buildActivity(TransferTo3rdPartyActivity.class).setup().get();
        OldBank.awaitMain(first::isFinishing);
        Intent stepUpIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(StepUpActivity.class.getName(), stepUpIntent.getComponent().getClassName());

        StepUpActivity stepUp = Robolectric.buildActivity(StepUpActivity.class, stepUpIntent).setup().get();
        Intent registration = shadowOf(stepUp).getNextStartedActivityForResult().intent;
        shadowOf(stepUp).receiveResult(registration, Activity.RESULT_CANCELED, null);
        OldBank.awaitMain(() -> stepUp.findViewById(R.id.nfp_question) != null);
        stepUp.findViewById(R.id.qvr3_includePicker).findViewById(R.id.CPL_btnPicker2).performClick();
        assertTrue(OldScreens.shows(stepUp, "last four digits"));
        // A wrong answer is refused: an alert, and the wizard is not started again.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        field(stepUp.findViewById(R.id.newfp2_AnswerRL)).setText("0000");
        stepUp.findViewById(R.id.CWTQ_btnNext).performClick();
        OldBank.awaitMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(started(stepUp, TransferTo3rdPartyActivity.class));
        field(stepUp.findViewById(R.id.newfp2_AnswerRL)).setText("4567");
        stepUp.findViewById(R.id.CWTQ_btnNext).performClick();
        Intent[] again = new Intent[1];
        OldBank.awaitMain(() -> (again[0] = started(stepUp, TransferTo3rdPartyActivity.class)) != null);

        TransferTo3rdPartyActivity activity = Robolectric.buildActivity(TransferTo3rdPartyActivity.class, again[0]).setup().get();
        BigDecimal before = balance(activity);
        activity.findViewById(R.id.T3PS1_layoutBank).performClick();
        Dialog banks = ShadowDialog.getLatestDialog();
        ((ListView) banks.findViewById(R.id.SD_List)).performItemClick(null, 0, 0);
        OldBank.awaitMain(() -> !banks.isShowing());
        field(activity.findViewById(R.id.T3PS1_includeBranch)).setText("610");
        field(activity.findViewById(R.id.T3PS1_includeAccount)).setText("222333");
        field(activity.findViewById(R.id.T3PS1_includeAmount)).setText("250");
        activity.getBtnNext().performClick();
        TextView bank = activity.findViewById(R.id.T3PS3_txtBankTransferValue);
        OldBank.awaitMain(() -> bank.getText().length() > 0);
        assertEquals("12 Stand-in Bank", bank.getText().toString());
        assertEquals("\u20aa 250.00", ((TextView) activity.findViewById(R.id.T3PS3_txtAmountValue)).getText().toString());

        activity.getBtnNext().performClick();
        TextView done = activity.findViewById(R.id.T3PS4_txtRequest);
        OldBank.awaitMain(() -> done.getText().length() > 0);
        assertTrue(done.getText().toString(), done.getText().toString().contains("12 610 222333"));
        TransferTo3rdPartyActivity after = Robolectric.buildActivity(TransferTo3rdPartyActivity.class).setup().get();
        assertEquals(before.subtract(new BigDecimal("250")), balance(after));
    }

    /** The next screen the activity started that is of the given class, or null (the others are passed over). */
    private static Intent started(Activity from, Class<?> screen) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    private static EditText field(android.view.View include) {
        return include.findViewById(R.id.CETTL_txtValue);
    }

    /** The balance the wizard's first step shows, once the bank answered. */
    private static BigDecimal balance(Activity activity) throws InterruptedException {
        TextView balance = activity.findViewById(R.id.T3PS1_txtCurrentBalanceValue);
        OldBank.awaitMain(() -> balance.getText().length() > 0);
        return new BigDecimal(balance.getText().toString().replaceAll("[^0-9.-]", ""));
    }
}
