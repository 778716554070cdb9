package com.valvinia.commonbankappservices.loans.minuteloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldBank;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.custom.NumberPickerDialog;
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
 * The minute loan wizard open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class MinuteloanScreensTest {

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
    public void minuteLoanActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(MinuteLoanActivity.class);
    }

    /**
     * dana01 takes a minute loan of 5,000 over 12 months: the wizard shows what the stand-in still lends her (her
     * account's ceiling less her car loan, bank.json), its check of the loan with the monthly repayment and,
     * confirmed, the loan made.
     */
    @Test
    public void minuteLoanWizardLendsTheAmount() throws Exception {
        OldBank.logInShared();
        MinuteLoanActivity activity = OldScreens.startShowing(MinuteLoanActivity.class);
        TextView upTo = activity.findViewById(R.id.loan_up_to_autoResizeTextView);
        OldBank.awaitMain(() -> upTo.getText().length() > 0);
        assertTrue(upTo.getText().toString(), upTo.getText().toString().contains("11,749.25"));

        activity.getBtnNext().performClick();
        EditText amount = activity.findViewById(R.id.ll_includeAmount).findViewById(R.id.CETTL_txtValue);
        OldBank.awaitMain(amount::isShown);
        amount.setText("5000");
        // The months picked in the month picker, as a user does: the dialog opens on the step's row, 12 turned to, set.
        activity.findViewById(R.id.rlloanMonthsOfReturn).performClick();
        NumberPickerDialog picker = (NumberPickerDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(12);
        picker.findViewById(R.id.btnSetNumber).performClick();
        TextView months = activity.findViewById(R.id.txtloanMonthsOfReturn);
        OldBank.awaitMain(() -> !picker.isShowing());
        assertEquals("12", months.getText().toString());
        activity.getBtnNext().performClick();
        TextView monthly = activity.findViewById(R.id.txtMonthReturn);
        OldBank.awaitMain(() -> monthly.getText().length() > 0);
        // 5,000 at 6.5% a year in 12 equal monthly payments
        assertTrue(monthly.getText().toString(), monthly.getText().toString().contains("431.48"));

        activity.getBtnNext().performClick();
        TextView made = activity.findViewById(R.id.ml4_txtDate);
        OldBank.awaitMain(() -> made.getText().length() > 0);
        assertTrue(made.getText().toString(), made.getText().toString().contains(
                java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"))));
    }
}
