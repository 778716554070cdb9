package com.valvinia.mobile.commonwizards.transfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.OldBank;
import com.valvinia.mobile.commonwizards.R;
import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The transfer to another account, between own accounts and its cancellation open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class TransfersScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
        // The screens' REST calls carry the session cookie the login gives.
        OldBank.logInShared();
    }

    @After
    public void tearDown() {
        OldBank.logOut();
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void transferToOthersActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(TransferToOthersActivity.class);
    }

    @Test
    public void transferToMyselfActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(TransferToMyselfActivity.class);
    }

    @Test
    public void transferCancelActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(TransferCancelActivity.class);
    }

    /** The cancellation's first step shows the transfer that it was given before its view was made. */
    @Test
    public void transferCancelStep1ShowsDataThatCameBeforeItsView() throws Exception {
        TransferCancelActivity activity = OldScreens.startShowing(TransferCancelActivity.class);
        com.valvinia.mobile.bl.entities.transfers.CancelStep1 transfer = new com.valvinia.mobile.bl.entities.transfers.CancelStep1();
        transfer.setCreditedBankNumber("12");
        transfer.setCreditedAccountName("Dana Levi");
        transfer.setEventAmount("500");
        TransferCancelStep1 step = new TransferCancelStep1();
        step.initFieldsData(transfer);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, step).commitNow();
        assertEquals("Dana Levi", ((TextView) step.getView().findViewById(R.id.TCS1_txtNameValue)).getText().toString());
    }

    @Test
    public void transfersStatusesActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(TransfersStatusesActivity.class);
    }

    /**
     * dana01 transfers 500 from her first account to her other one (bank.json): the wizard takes the amount, shows
     * the stand-in's check of the transfer and, approved, its execution.
     */
    @Test
    public void transferToMyselfWizardTransfersTheAmount() throws Exception {
        TransferToMyselfActivity activity = OldScreens.startShowing(TransferToMyselfActivity.class);
        EditText amount = activity.findViewById(R.id.T2AS1_includeAmount).findViewById(R.id.CETTL_txtValue);
        TextView balance = activity.findViewById(R.id.t2aTxtBalance);
        OldBank.awaitMain(() -> balance.getText().length() > 0);
        amount.setText("500");
        activity.getBtnNext().performClick();
        TextView checked = activity.findViewById(R.id.t2a2txtAmount);
        OldBank.awaitMain(() -> checked.getText().length() > 0);
        assertEquals("\u20aa 500.00", checked.getText().toString());

        activity.getBtnNext().performClick();
        TextView done = activity.findViewById(R.id.t2a3txtAmount);
        OldBank.awaitMain(() -> done.getText().length() > 0);
        assertEquals("\u20aa 500.00", done.getText().toString());
        TextView message = activity.findViewById(R.id.t2a3txtAcceptanceMessage);
        assertTrue(message.getText().toString(), message.getText().toString().contains("executed"));
    }

    /**
     * dana01 picks Yoni, whom her account transferred to before (bank.json's beneficiaries), from the wizard's list,
     * and transfers 250 to his account: the wizard shows the stand-in's check of the transfer (the credited bank,
     * branch and account) and, approved, its execution.
     */
    @Test
    public void transferToOthersWizardTransfersToAFormerBeneficiary() throws Exception {
        OldBank.logInShared();
        stubserver.OldTransfersAndMyMailEndpoints.register(stubserver.BankServer.shared());
        TransferToOthersActivity activity = OldScreens.startShowing(TransferToOthersActivity.class);
        TextView balance = activity.findViewById(R.id.T3PS1_txtCurrentBalanceValue);
        OldBank.awaitMain(() -> balance.getText().length() > 0);
        activity.findViewById(R.id.T3PS1_imgMan).performClick();
        Dialog beneficiaries = ShadowDialog.getLatestDialog();
        ListView list = beneficiaries.findViewById(R.id.PCWD_List);
        list.performItemClick(null, 0, 0);
        OldBank.awaitMain(() -> !beneficiaries.isShowing());
        ((EditText) activity.findViewById(R.id.T3PS1_includeAmount).findViewById(R.id.CETTL_txtValue)).setText("250");
        activity.getBtnNext().performClick();

        TextView bank = activity.findViewById(R.id.T3PS3_txtBankTransferValue);
        OldBank.awaitMain(() -> bank.getText().length() > 0);
        assertEquals("12 Stand-in Bank", bank.getText().toString());
        assertEquals("610", ((TextView) activity.findViewById(R.id.T3PS3_txtBranchValue)).getText().toString());
        assertEquals("222333", ((TextView) activity.findViewById(R.id.T3PS3_txtAccountValue)).getText().toString());
        // The credited account's holder is named on the confirmation, under its label.
        assertEquals("Yoni Cohen", ((TextView) activity.findViewById(R.id.T3PS3_txtNameValue)).getText().toString());
        assertTrue(activity.findViewById(R.id.T3PS3_txtName).isShown());

        activity.getBtnNext().performClick();
        TextView done = activity.findViewById(R.id.T3PS4_txtRequest);
        OldBank.awaitMain(() -> done.getText().length() > 0);
        assertTrue(done.getText().toString(), done.getText().toString().contains("executed"));
        assertTrue(((TextView) activity.findViewById(R.id.T3PS4_txtEventNumberValue)).getText().length() > 0);
    }
}
