package com.branotec.bl.features.flows.rescanCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.checksTransactions.network.ChecksTransactionsNetworkManager;
import com.branotec.bl.features.worlds.checkingAccount.network.CheckingAccountWorldNetworkManager;
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse;
import com.branotec.bl.model.response.general.GeneralPdfResponse;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BankServer;
import stubserver.ChequesAndDocumentsEndpoints;

/**
 * Sending a returned cheque again (rescanCheck), started as the checking account's world starts it: with the
 * returned cheque's details from the bank (stand-in, bank.json's returned cheque 774411). Step 1 shows the paying
 * bank and account the bank answers to the redeposit's init, and its approval (step 2) sends the cheque again, so
 * the bank no longer offers its redeposit.
 */
@RunWith(RobolectricTestRunner.class)
public class RescanCheckFlowActivityTest {

    @Before
    public void setUp() throws Exception {
        // The returned cheque is offered for redeposit again.
        BankServer.shared().reset();
        String url = AppStatics.load();
        ChequesAndDocumentsEndpoints.register(BankServer.shared());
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

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void theReturnedChequeIsSentAgain() throws Exception {
        ReturnedDebitChecksResponse details = details();
        assertEquals(Integer.valueOf(1), details.getDirectChannelRedepositEnablingSwitch());
        RescanCheckFlowActivity activity = Robolectric.buildActivity(RescanCheckFlowActivity.class,
                RescanCheckFlowActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), details)).setup().get();
        // Step 1 keeps the cheque the bank answered, and lists its paying bank and account.
        waitFor(() -> activity.getPopulator().getValue().getReturnedChequesItem() != null,
                () -> "no returned cheque from the bank; item sent " + activity.getPopulator().getValue().getRescanCheckItemBody());
        assertEquals("774411", activity.getPopulator().getValue().getReturnedChequesItem().getReferenceNumber());
        View sections = activity.findViewById(R.id.rescanCheckSections);
        waitFor(() -> texts(sections).contains("Second Bank") && texts(sections).contains("445566"), () -> "sections " + texts(sections));

        BottomBarView approve = activity.findViewById(R.id.rescanCheckBottomBarView);
        approve.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        ViewPager pager = activity.findViewById(R.id.rescan_check_flow_pager);
        TextView amount = activity.findViewById(R.id.rescanCheckAmount);
        View placeholder = activity.findViewById(R.id.rescanCheckShimmerGroup);
        // The approval's answer: the placeholder makes way for the amount sent again.
        waitFor(() -> pager.getCurrentItem() == 1 && placeholder.getVisibility() == View.GONE,
                () -> "step " + pager.getCurrentItem() + ", amount " + amount.getText());
        assertTrue(amount.getText().toString(), amount.getText().toString().contains("700"));
        assertEquals(Integer.valueOf(0), details().getDirectChannelRedepositEnablingSwitch());
    }

    @Test
    public void theReturnedChequesFormIsAPdfFromTheBank() {
        ReturnedDebitChecksResponse details = details();
        // The details offer the form (the dialog's "View the form" link), which the app asks for with them.
        assertEquals(Integer.valueOf(1), details.getFormGenerateEnablingSwitch());
        GeneralPdfResponse form = ChecksTransactionsNetworkManager.INSTANCE.getReturnCheckPdf(details.getReferenceNumber(),
                details.getPayingBankNumber(), details.getPayingBranchNumber(), details.getPayingAccountNumber(),
                details.getValueDate()).blockingGet();
        String pdf = new String(Base64.getDecoder().decode(form.getData()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.substring(0, 20), pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("774411"));
    }

    /** The returned cheque's details, as the checking account's world asks the bank for them. */
    private static ReturnedDebitChecksResponse details() {
        return CheckingAccountWorldNetworkManager.INSTANCE
                .getReturnedDebitCheckInfo("774411", "", "800", "445566", "10").blockingGet();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Runs the main looper, its clock moving with the real one, until the condition holds. */
    private static void waitFor(BooleanSupplier condition, Supplier<String> state) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(state.get(), condition.getAsBoolean());
    }
}
