package com.valvinia.commonbankappservices.creditcardloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldBank;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The instant credit offers list and the credit-card loan wizard open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class CreditcardloanScreensTest {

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
    public void creditCardLoanListOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(CreditCardLoanList.class);
    }

    @Test
    public void creditCardLoanActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(CreditCardLoanActivity.class);
    }

    /**
     * A loan on dana01's card (bank.json; the offers list names the card's product by its code): the wizard shows
     * the first repayment on the card's charge day, takes the amount and term, shows the stand-in's terms, which are read to their
     * end and agreed to, and then the loan executed.
     */
    @Test
    public void creditCardLoanWizardLendsOnTheCard() throws Exception {
        OldBank.logInShared();
        stubserver.OldProxyDepositsAndExchangeEndpoints.register(stubserver.BankServer.shared());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditCardLoanActivity.class)
                .putExtra(CreditCardLoanActivity.kodMutzarAshrai_KEY, "3333");
        CreditCardLoanActivity activity = OldScreens.startShowing(CreditCardLoanActivity.class, intent);
        TextView firstPayment = activity.findViewById(R.id.AFAL1_includeDate).findViewById(R.id.CETDL_txtDate);
        OldBank.awaitMain(() -> firstPayment.getText().length() > 0);
        assertEquals("10", firstPayment.getText().toString().substring(0, 2)); // the card's charge day

        ((EditText) activity.findViewById(R.id.AFAL1_loanAmountET).findViewById(R.id.CETTL_txtValue)).setText("5000");
        ((EditText) activity.findViewById(R.id.AFAL1_layoutLoanPeriod).findViewById(R.id.CETTL_txtValue)).setText("12");
        activity.getBtnNext().performClick();
        TextView amount = activity.findViewById(R.id.AFAL2_loanAmountValue);
        OldBank.awaitMain(() -> "\u20aa 5,000.00".equals(amount.getText().toString()));
        assertEquals("\u20aa 5,000.00", amount.getText().toString());

        activity.findViewById(R.id.AFAL2_ConditionsLayout).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        CreditCustomScrollView scroll = terms.findViewById(R.id.ASFALE_scroll);
        scroll.fullScroll(View.FOCUS_DOWN);
        scroll.onScrollChanged(0, scroll.getScrollY(), 0, 0); // the terms read to their end, as the view tells it
        View agree = terms.findViewById(R.id.MWL_btnNext);
        assertTrue(agree.isEnabled());
        agree.performClick();
        OldBank.awaitMain(() -> !terms.isShowing());
        activity.getBtnNext().performClick();
        TextView lent = activity.findViewById(R.id.AFAL3_loanAmountValue);
        OldBank.awaitMain(() -> "\u20aa 5,000.00".equals(lent.getText().toString()));
        assertEquals("\u20aa 5,000.00", lent.getText().toString());
        assertTrue(OldScreens.shows(activity, "was executed"));
        assertEquals("\u20aa 434.71", ((TextView) activity.findViewById(R.id.AFAL3_secondPaymentAmountValue)).getText().toString());
    }
}
