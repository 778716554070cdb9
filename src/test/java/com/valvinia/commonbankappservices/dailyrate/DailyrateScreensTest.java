package com.valvinia.commonbankappservices.dailyrate;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.entities.transaction.Deposit;
import com.branotec.entities.transaction.movilut.DepositsMovilutSummary;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The daily-rate deposit menu and its open, add and withdraw wizards open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class DailyrateScreensTest {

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
    public void dailyRateMenuOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(DailyRateMenu.class);
    }

    @Test
    public void newDailyRateDepositActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(NewDailyRateDepositActivity.class);
    }

    @Test
    public void dailyRateDepositActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(DailyRateDepositActivity.class);
    }

    @Test
    public void dailyRateWithdrawalActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(DailyRateWithdrawalActivity.class);
    }

    @Test
    public void dailyRateMenuButtonsOpenTheirOwnDepositWizards() throws Exception {
        DailyRateMenu menu = OldScreens.startShowing(DailyRateMenu.class);
        menu.findViewById(R.id.DRM_btnDipositNew).performClick();
        assertEquals(NewDailyRateDepositActivity.class.getName(), Shadows.shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.DRM_btnDiposit).performClick();
        assertEquals(DailyRateDepositActivity.class.getName(), Shadows.shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /** Deposits handed to the list step before its view exists are listed once the view is made. */
    @Test
    public void dailyRateDepositListShowsDepositsGivenBeforeItsView() throws Exception {
        DailyRateDepositActivity activity = OldScreens.startShowing(DailyRateDepositActivity.class);
        DepositsMovilutSummary summary = new DepositsMovilutSummary();
        summary.setSavingsEntries(new ArrayList<Deposit>(Arrays.asList(new Deposit(), new Deposit())));
        DailyRateDepositList step = new DailyRateDepositList();
        step.initFieldsData(summary, 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, step).commitNow();
        ListView list = step.getView().findViewById(R.id.drwl_pikdonotList);
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    /** Deposits the server gives the list step, its view made, are listed. */
    @Test
    public void dailyRateDepositListShowsDepositsGivenToItsView() throws Exception {
        DailyRateDepositActivity activity = OldScreens.startShowing(DailyRateDepositActivity.class);
        DepositsMovilutSummary summary = new DepositsMovilutSummary();
        summary.setSavingsEntries(new ArrayList<Deposit>(Arrays.asList(new Deposit(), new Deposit())));
        activity.listStep.initFieldsData(summary, 0);
        ListView list = activity.findViewById(R.id.drwl_pikdonotList);
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
