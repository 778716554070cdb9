package com.valvinia.mobile.commonwizards.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.Arrays;
import java.util.ArrayList;
import org.robolectric.RuntimeEnvironment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ViewFlipper;
import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The foreign cash order wizard and its what-now screen open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void exchangeCurrencyActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(ExchangeCurrencyActivity.class);
    }

    @Test
    public void exchangeCurrencyWizardTurnedKeepsOneSetOfSteps() throws Exception {
        OldScreens.startShowing(ExchangeCurrencyActivity.class);
        ActivityController<ExchangeCurrencyActivity> screen = Robolectric.buildActivity(ExchangeCurrencyActivity.class).setup();
        // Turning the phone makes the wizard anew, and the fragment manager brings back its steps.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ViewFlipper flipper = screen.get().findViewById(R.id.MWL_flipper);
        assertEquals(5, flipper.getChildCount());
    }

    @Test
    public void exchangeWhatsNowOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(ExchangeWhatsNow.class);
    }

    @Test
    public void exchangeBillsDetailsOpensShowingItsLayout() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeBillsDetails.class);
        intent.putStringArrayListExtra("notesValues", new ArrayList<>(Arrays.asList("50", "100")));
        intent.putExtra("amountToOrder", "300");
        intent.putExtra("amountCurrency", "USD");
        intent.putExtra("coinSelected", "19");
        ExchangeBillsDetails bills = OldScreens.startShowing(ExchangeBillsDetails.class, intent);
        assertTrue(OldScreens.shows(bills, "300"));
        // The notes in reverse order: the 100 note first; each tap on a note adds it to the sum.
        View hundred = ((ViewGroup) bills.findViewById(R.id.ex_billsLL)).getChildAt(0).findViewById(R.id.exBill_DollarImg);
        hundred.performClick();
        hundred.performClick();
        assertEquals("200", ((TextView) bills.findViewById(R.id.ex_bill_txtSumValue)).getText().toString());
    }
}
