package com.valvinia.commonbankappservices.foreigncurrency.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldBank;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The foreign currency menu and its four exchange wizards open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class ForeignCurrencyScreensTest {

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
    public void foreignCurrencyMenuOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(ForeignCurrencyMenu.class);
    }

    @Test
    public void nisToForeignActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(NisToForeignActivity.class);
    }

    @Test
    public void foreignToNisActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(ForeignToNisActivity.class);
    }

    @Test
    public void foreignToForeignBuyActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(ForeignToForeignBuyActivity.class);
    }

    @Test
    public void foreignToForeignSellActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(ForeignToForeignSellActivity.class);
    }

    /**
     * Buying dollars with shekels: the wizard shows what dana01's shekel account can pay (bank.json), takes the
     * dollar and the amount (its one rate-fixing way chosen by itself), shows the stand-in's quote at the dollar's
     * rate of bank.json, and on approval the exchange executed with its reference.
     */
    @Test
    public void nisToForeignWizardBuysDollars() throws Exception {
        OldBank.logInShared();
        stubserver.OldProxyDepositsAndExchangeEndpoints.register(stubserver.BankServer.shared());
        loadExchangeNotices();
        NisToForeignActivity activity = OldScreens.startShowing(NisToForeignActivity.class);
        TextView balance = activity.findViewById(R.id.FCS2_txtCurrentBalanceValue);
        OldBank.awaitMain(() -> balance.getText().length() > 0);

        activity.findViewById(R.id.FCP_dollarLayout).performClick();
        ((EditText) activity.findViewById(R.id.FCS2_includeAmount).findViewById(R.id.CETTL_txtValue)).setText("100");
        activity.getBtnNext().performClick();
        TextView pays = activity.step2.getLayoutFromCurrency().findViewById(R.id.CECL_txtValue);
        OldBank.awaitMain(() -> pays.getText().length() > 0);
        assertEquals("365.12", pays.getText().toString());
        assertEquals("3.6512", ((TextView) activity.step2.getView().findViewById(R.id.FCDL_txtDealGate)).getText().toString());

        activity.getBtnNext().performClick();
        TextView reference = activity.findViewById(R.id.FCS4_txtDealNumberValue);
        OldBank.awaitMain(() -> reference.getText().length() > 0);
        assertTrue(reference.getText().toString().startsWith("700"));
        assertEquals("100.00", ((TextView) activity.step3.getLayoutToCurrency().findViewById(R.id.CECL_txtValue)).getText().toString());
    }

    /**
     * Selling dollars for shekels: the wizard lists dana01's foreign-currency accounts (bank.json), takes the amount
     * to sell from the dollar account, shows the stand-in's quote at the dollar's rate, and on approval the sale
     * executed; the dollar account's balance then shows the amount sold taken from it.
     */
    @Test
    public void foreignToNisWizardSellsDollars() throws Exception {
        OldBank.logInShared();
        stubserver.OldProxyDepositsAndExchangeEndpoints.register(stubserver.BankServer.shared());
        loadExchangeNotices();
        ForeignToNisActivity activity = OldScreens.startShowing(ForeignToNisActivity.class);
        android.widget.ListView accounts = activity.findViewById(R.id.fcca_accountsList);
        OldBank.awaitMain(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() > 1);
        android.view.View dollars = accounts.getAdapter().getView(0, null, accounts);
        assertEquals("1,250.00", ((TextView) dollars.findViewById(R.id.fagr_txtCurrentBalanceValue)).getText().toString());

        dollars.findViewById(R.id.fagr_linearLayout).performClick();
        EditText amount = activity.step2.getView().findViewById(R.id.FCS2_includeAmount).findViewById(R.id.CETTL_txtValue);
        OldBank.awaitMain(amount::isShown);
        amount.setText("200");
        activity.getBtnNext().performClick();
        TextView receives = activity.step3.getLayoutToCurrency().findViewById(R.id.CECL_txtValue);
        OldBank.awaitMain(() -> receives.getText().length() > 0);
        assertEquals("730.24", receives.getText().toString());

        activity.getBtnNext().performClick();
        TextView reference = activity.step4.getView().findViewById(R.id.FCS4_txtDealNumberValue);
        OldBank.awaitMain(() -> reference.getText().length() > 0);
        assertTrue(reference.getText().toString().startsWith("700"));
        activity.step1.onClickAdapter("142", "19"); // back to the dollar account: the sale's amount is taken from it
        TextView left = activity.step2.getView().findViewById(R.id.FCS2_txtCurrentBalanceValue);
        OldBank.awaitMain(() -> "1,050.00".equals(left.getText().toString()));
        assertEquals("1,050.00", left.getText().toString());
    }

    /**
     * Buying euros with the dollar account: the wizard takes the amount of euros, the currency and the commission
     * way from their lists, shows the stand-in's quote at the two currencies' rates (bank.json), and on approval
     * the exchange executed.
     */
    @Test
    public void foreignToForeignBuyWizardBuysEurosWithDollars() throws Exception {
        ForeignToForeignBuyActivity activity = openForeignAccount(ForeignToForeignBuyActivity.class);
        EditText amount = activity.step2.getView().findViewById(R.id.FCS2_includeAmount).findViewById(R.id.CETTL_txtValue);
        OldBank.awaitMain(amount::isShown);
        amount.setText("100");
        choose(activity.step2.getView().findViewById(R.id.FCP_spnCurrencyLayout));
        choose(activity.step2.getView().findViewById(R.id.FCS2_spnAmalaLayout));
        activity.getBtnNext().performClick();
        TextView pays = activity.step3.getLayoutFromCurrency().findViewById(R.id.CECL_txtValue);
        OldBank.awaitMain(() -> pays.getText().length() > 0);
        assertEquals("109.06", pays.getText().toString());

        activity.getBtnNext().performClick();
        TextView reference = activity.step4.getView().findViewById(R.id.FCS4_txtDealNumberValue);
        OldBank.awaitMain(() -> reference.getText().length() > 0);
        assertEquals("100.00", ((TextView) activity.step4.getLayoutToCurrency().findViewById(R.id.CECL_txtValue)).getText().toString());
    }

    /** Selling dollars for euros: the amount is of the dollar account's currency; the quote gives the euros. */
    @Test
    public void foreignToForeignSellWizardSellsDollarsForEuros() throws Exception {
        ForeignToForeignSellActivity activity = openForeignAccount(ForeignToForeignSellActivity.class);
        EditText amount = activity.step2.getView().findViewById(R.id.FCS2_includeAmount).findViewById(R.id.CETTL_txtValue);
        OldBank.awaitMain(amount::isShown);
        amount.setText("100");
        choose(activity.step2.getView().findViewById(R.id.FCP_spnCurrencyLayout));
        choose(activity.step2.getView().findViewById(R.id.FCS2_spnAmalaLayout));
        activity.getBtnNext().performClick();
        TextView receives = activity.step3.getLayoutToCurrency().findViewById(R.id.CECL_txtValue);
        OldBank.awaitMain(() -> receives.getText().length() > 0);
        assertEquals("91.69", receives.getText().toString());

        activity.getBtnNext().performClick();
        TextView reference = activity.step4.getView().findViewById(R.id.FCS4_txtDealNumberValue);
        OldBank.awaitMain(() -> reference.getText().length() > 0);
        assertTrue(reference.getText().toString().startsWith("700"));
    }

    /** The way back from the foreign-to-foreign quote is a request to the bank for the exchange's first step again. */
    @Test
    public void foreignToForeignBackStepIsAskedOfTheBank() throws Exception {
        ForeignToForeignBuyActivity activity = openForeignAccount(ForeignToForeignBuyActivity.class);
        java.util.concurrent.atomic.AtomicReference<retrofit.RetrofitError> answer = new java.util.concurrent.atomic.AtomicReference<>();
        activity.getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToForeignRestBack2("1", "",
                new com.valvinia.mobile.bl.entities.foreignCurrency.RequestForeignStep1("1", "19"),
                new com.valvinia.mobile.bl.core.DefaultRestCallback<com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1.ForeignCurrency1>(activity, null) {
                    @Override
                    public void onPostSuccess(com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1.ForeignCurrency1 result, retrofit.client.Response response) {
                    }

                    @Override
                    public void failure(retrofit.RetrofitError error) {
                        answer.set(error);
                    }
                });
        OldBank.awaitMain(() -> answer.get() != null);
        assertEquals(answer.get().getMessage(), retrofit.RetrofitError.Kind.HTTP, answer.get().getKind());
    }

    /** Opens the wizard logged in to the stand-in and picks dana01's dollar account, the first of its list. */
    private static <T extends android.app.Activity> T openForeignAccount(Class<T> wizard) throws Exception {
        OldBank.logInShared();
        stubserver.OldProxyDepositsAndExchangeEndpoints.register(stubserver.BankServer.shared());
        loadExchangeNotices();
        T activity = OldScreens.startShowing(wizard);
        android.widget.ListView accounts = activity.findViewById(R.id.fcca_accountsList);
        OldBank.awaitMain(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() > 1);
        accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.fagr_linearLayout).performClick();
        return activity;
    }

    /** Opens the list a spinner row shows and picks its first item. */
    private static void choose(android.view.View spinnerRow) throws InterruptedException {
        spinnerRow.performClick();
        android.widget.ListView items = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.SD_List);
        items.performItemClick(null, 0, 0);
        OldBank.awaitMain(() -> true);
    }

    /** The exchanges' notices, from the mutual static data as the static-data task maps it. */
    private static void loadExchangeNotices() throws Exception {
        UserSessionData.getInstance().getStaticDataObject().setMutualData(new com.fasterxml.jackson.databind.ObjectMapper().readValue(
                "{\"foreignCurrency\":{\"exchangeRateNoticeText\":\"The rate holds while the counter runs\","
                        + "\"noCancellationText\":\"An executed exchange can't be cancelled\"}}",
                com.valvinia.mobile.bl.entities.staticdata.MutualStaticDataObject.class));
    }
}
