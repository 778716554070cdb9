package com.branotec.bl.features.worlds.loansworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branotec.bl.BankApp;
import com.branotec.bl.data.InitServerConfig;
import com.branotec.bl.features.worlds.loansworld.viewModel.LoansWorldState;
import com.branotec.bl.features.worlds.loansworld.viewModel.LoansWorldVM;
import com.branotec.bl.model.response.loansWorld.LoanData;
import com.branotec.bl.model.response.loansWorld.LoansWorldLoanDetailsResponse;
import com.branotec.bl.model.response.loansWorld.LoansWorldLoansResponse;
import com.branotec.networkmanager.SessionManager;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

import io.reactivex.disposables.Disposable;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankServer;

/** The loans world: its view model lists the loans of the selected account, as the bank reports them. */
@RunWith(RobolectricTestRunner.class)
public class LoansWorldVMTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    @Before
    public void setUp() throws Exception {
        BankServer server = BankServer.shared();
        String url = server.getUrl().endsWith("/") ? server.getUrl() : server.getUrl() + "/";
        BankApp.Companion.setSdkInit(false);
        BankApp.Companion.initServerConfig(new InitServerConfig(url, url, url, "prod", "portalserver/mobile/AccountV3/", null));
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie")));
    }

    @Test
    public void loansWorldListsTheAccountsLoans() throws Exception {
        LoansWorldVM vm = new LoansWorldVM();
        List<LoansWorldState> states = new ArrayList<>();
        Disposable subscription = vm.getMPublisher().subscribe(states::add);
        vm.getExistingLoansRest();
        for (int i = 0; i < WAIT_MS / 20 && states.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        subscription.dispose();
        assertTrue(String.valueOf(states), !states.isEmpty() && states.get(0) instanceof LoansWorldState.LoansSuccess);
        LoansWorldLoansResponse response = ((LoansWorldState.LoansSuccess) states.get(0)).getData();
        // dana01's first account holds one car loan with 38,250.75 left to pay.
        assertEquals(1, response.getData().size());
        LoanData loan = response.getData().get(0);
        assertEquals("Car loan", loan.getProductNickName());
        assertEquals(0, new BigDecimal("38250.75").compareTo(new BigDecimal(loan.getDebtAmount())));
        assertEquals(0, new BigDecimal("38250.75").compareTo(new BigDecimal(response.getLoansDebtAmount())));
    }

    @Test
    public void aLoansDetailsComeFromTheBank() throws Exception {
        LoansWorldVM vm = new LoansWorldVM();
        List<LoansWorldState> states = new ArrayList<>();
        Disposable subscription = vm.getMPublisher().subscribe(states::add);
        vm.getExistingLoansRest();
        awaitState(states, 1);
        LoanData loan = ((LoansWorldState.LoansSuccess) states.get(0)).getData().getData().get(0);
        vm.getLoanDetails(loan);
        awaitState(states, 2);
        subscription.dispose();
        assertTrue(String.valueOf(states), states.get(1) instanceof LoansWorldState.LoanDetailsSuccess);
        LoansWorldLoanDetailsResponse details = ((LoansWorldState.LoanDetailsSuccess) states.get(1)).getData();
        // The car loan: 60,000 at 5.2% paid 1,450 a month takes 46 payments, the last in about 29 months.
        assertEquals("46", details.getOriginalPrincipalPaymentsNumber());
        assertEquals("5.20", details.getCurrentInterestPercent());
        ArrayList<Triple<String, String, Boolean>> rows = new ArrayList<>();
        vm.addLoanDetails(details, loan, rows);
        assertTrue(String.valueOf(rows), rows.size() >= 7);
        assertTrue(String.valueOf(rows), rows.get(3).getSecond().endsWith("46"));
    }

    private static void awaitState(List<LoansWorldState> states, int count) throws InterruptedException {
        for (int i = 0; i < WAIT_MS / 20 && states.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
