package com.valvinia.commonbankappservices.deposites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.entities.transaction.movilut.Amlot;
import com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutConfirm;
import com.valvinia.commonbankappservices.OldBank;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.invocation.types.INTEREST_TYPE;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The deposit withdrawal menu, the withdrawal wizard and the add-to-deposit wizard open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class DepositesScreensTest {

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
    public void depositWithdrawalMenuOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(DepositWithdrawalMenu.class);
    }

    @Test
    public void depositWithdrawalActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(DepositWithdrawalActivity.class);
    }

    @Test
    public void depositToDepositActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(DepositToDepositActivity.class);
    }

    /**
     * Withdrawing part of dana01's deposit (bank.json): the wizard lists the deposit, takes the amount, shows the
     * stand-in's confirmation of it and, on approval, its execution with the amount credited.
     */
    @Test
    public void depositWithdrawalWizardWithdrawsPartOfTheDeposit() throws Exception {
        OldBank.logInShared();
        DepositWithdrawalActivity activity = OldScreens.startShowing(DepositWithdrawalActivity.class);
        ListView list = activity.findViewById(R.id.wzds1_pikdonotList);
        OldBank.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Fixed deposit 12 months", ((TextView) row.findViewById(R.id.wzds1_txtDepositName)).getText().toString());

        row.findViewById(R.id.wzds1_linearLayout).performClick();
        EditText amount = activity.findViewById(R.id.WPWS2_includeAmount).findViewById(R.id.CETTL_txtValue);
        OldBank.awaitMain(amount::isShown);
        amount.setText("5000");
        activity.getBtnNext().performClick();
        TextView confirmed = activity.findViewById(R.id.wzds3_sumAmount);
        OldBank.awaitMain(() -> "\u20aa 5,000.00".equals(confirmed.getText().toString()));
        assertEquals("\u20aa 5,000.00", confirmed.getText().toString());

        activity.getBtnNext().performClick();
        TextView done = activity.findViewById(R.id.wzds4_sumAmount);
        OldBank.awaitMain(() -> "\u20aa 5,000.00".equals(done.getText().toString()));
        assertEquals("\u20aa 5,000.00", done.getText().toString());
        assertTrue(OldScreens.shows(activity, activity.getString(R.string.partial_withdrawl_for_account)));
    }

    /**
     * An amount that ends in a grouping comma ("5,"), closed with the keyboard's done: the withdrawal's amount step
     * stays open with the amount typed.
     */
    @Test
    public void depositWithdrawalAmountEndingInACommaKeepsTheAmountStep() throws Exception {
        OldBank.logInShared();
        DepositWithdrawalActivity activity = OldScreens.startShowing(DepositWithdrawalActivity.class);
        ListView list = activity.findViewById(R.id.wzds1_pikdonotList);
        OldBank.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.wzds1_linearLayout).performClick();
        EditText amount = activity.findViewById(R.id.WPWS2_includeAmount).findViewById(R.id.CETTL_txtValue);
        OldBank.awaitMain(amount::isShown);
        amount.setText("5,");
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("5,", amount.getText().toString());
        assertTrue(amount.isShown());
    }

    /**
     * Adding to a deposit: the wizard lists the deposit products of bank.json, takes the amount and date for the
     * first (its period and renewals as the product gives them), shows the stand-in's confirmation with its terms,
     * opens the legal terms (the permission granted), and on approval shows the deposit opened.
     */
    @Test
    public void depositToDepositWizardOpensADeposit() throws Exception {
        OldBank.logInShared();
        stubserver.OldProxyDepositsAndExchangeEndpoints.register(stubserver.BankServer.shared());
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<DepositToDepositActivity> controller = Robolectric.buildActivity(DepositToDepositActivity.class).setup();
        DepositToDepositActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.wzds1_pikdonotList);
        OldBank.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Fixed-rate shekel deposit", ((TextView) row.findViewById(R.id.wzdd1_txtDepositName)).getText().toString());

        row.findViewById(R.id.wzdd1_linearLayout).performClick();
        EditText amount = activity.findViewById(R.id.WPDS2_includeDepositAmount).findViewById(R.id.CETTL_txtValue);
        OldBank.awaitMain(amount::isShown);
        amount.setText("2000");
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        ((TextView) activity.findViewById(R.id.WPDS2_includeDate).findViewById(R.id.CETDL_txtDateValue)).setText(today);
        activity.getBtnNext().performClick();
        TextView confirmed = activity.findViewById(R.id.wzdp3_deposite_amount);
        OldBank.awaitMain(() -> "\u20aa 2,000.00".equals(confirmed.getText().toString()));
        assertEquals("\u20aa 2,000.00", confirmed.getText().toString());

        activity.findViewById(R.id.WPDS3_btnAgreement).performClick();
        OldBank.awaitMain(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("content", org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity().getData().getScheme());
        controller.pause().resume(); // back from the terms' viewer
        activity.findViewById(R.id.wzdp3_fyiLayout).performClick();
        activity.getBtnNext().performClick();
        TextView deal = activity.findViewById(R.id.wzdp4_deal_num_value);
        OldBank.awaitMain(() -> deal.getText().length() > 0);
        assertEquals("003", deal.getText().toString());
        assertEquals("\u20aa 2,000.00", ((TextView) activity.findViewById(R.id.wzdp4_deposite_amount)).getText().toString());
        assertTrue(OldScreens.shows(activity, activity.getString(R.string.successfully_deposit_received)));
        controller.pause().stop().destroy();
    }

    /** A deposit with both a fixed and a changing rate: the withdrawal's confirmation shows each in its own field. */
    @Test
    public void depositWithdrawalConfirmationShowsBothRates() throws Exception {
        DepositWithdrawalActivity activity = OldScreens.startShowing(DepositWithdrawalActivity.class);
        PikadonWithdrawalMovilutConfirm confirm = new PikadonWithdrawalMovilutConfirm();
        confirm.setSugRibit(INTEREST_TYPE.BOTH.getValue());
        confirm.setInterestRate("1.5%");
        confirm.setChangeInInterestRate("0.2%");
        confirm.setAmlot(new Amlot());
        activity.step3.initFieldsData(confirm);
        assertEquals("1.5%", ((TextView) activity.findViewById(R.id.wzds3_txtInterestRate)).getText().toString());
        assertEquals("0.2%", ((TextView) activity.findViewById(R.id.wzds3_txtChangeInterestRate)).getText().toString());
    }
}
