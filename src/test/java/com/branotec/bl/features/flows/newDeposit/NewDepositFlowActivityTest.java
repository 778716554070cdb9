package com.branotec.bl.features.flows.newDeposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.newDeposit.viewModel.NewDepositIntroActivityVM;
import com.branotec.bl.features.flows.newDeposit.viewModel.NewDepositState;
import com.branotec.bl.features.generalNetwork.GeneralAccountsNetworkManager;
import com.branotec.bl.model.response.newDeposit.Deposit;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.BaseEditText;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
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
import org.robolectric.android.controller.ActivityController;

import stubserver.BankServer;
import stubserver.CustodyChequesEndpoints;
import stubserver.OpenNewDepositEndpoints;

/**
 * The older new-deposit flow, for a product of the bank's list (stand-in, bank.json's deposit products, loaded as
 * the intro's view model loads them): step 1 takes the amount for the offered period, step 2 shows the bank's terms,
 * step 3 its agreement, and the last step the deposit the bank opened, whose amount leaves the account.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDepositFlowActivityTest {

    private ActivityController<NewDepositFlowActivity> controller;

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        // Step 1's terms (the newer flow's answer), in front of the deposits' route, which a test of another flow may have
        // registered again alone; then the older flow's products and terms.
        OpenNewDepositEndpoints.register(BankServer.shared());
        CustodyChequesEndpoints.register(BankServer.shared());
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
    public void tearDown() throws Exception {
        if (controller != null) controller.destroy();
        // The deposit opened here would otherwise stay in the bank's accounts for the next tests.
        BankServer.shared().reset();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void aProductOfTheListIsDepositedThroughTheSteps() throws Exception {
        NewDepositIntroActivityVM intro = new NewDepositIntroActivityVM();
        intro.load();
        waitFor(() -> intro.getMLiveData().getValue() != null, () -> "no products");
        NewDepositState.GetDepositsSuccess products = (NewDepositState.GetDepositsSuccess) intro.getMLiveData().getValue();
        Deposit product = null;
        for (Deposit deposit : products.getSuccess().getProducts()) {
            if (Integer.valueOf(116).equals(deposit.getProductId())) product = deposit;
        }
        assertNotNull("product 116 not offered", product);
        assertEquals("Fixed-rate shekel deposit", product.getFullProductName());
        BigDecimal before = new BigDecimal(GeneralAccountsNetworkManager.INSTANCE.balanceAndCreditLimit().blockingGet().getCurrentBalance());

        Intent intent = NewDepositFlowActivity.Companion.getNewDepositIntent(RuntimeEnvironment.getApplication(), product);
        controller = Robolectric.buildActivity(NewDepositFlowActivity.class, intent).setup();
        NewDepositFlowActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.new_deposit_pager);
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yy"));

        // Step 1: the bank's terms for the product are in (today as the date); the amount for the first period offered.
        BaseEditText when = activity.findViewById(R.id.new_deposit_step1_when_edit_text);
        waitFor(() -> when.mEditText.getText().toString().contains(today), () -> "step 1: " + when.mEditText.getText());
        CurrencyEditText amount = activity.findViewById(R.id.new_deposit_step1_amount_edit_text);
        // A first amount is cleared with the field's clear button, and the field takes the next one typed.
        amount.mEditText.setText("900");
        amount.mImageButton.performClick();
        amount.mEditText.setText("2500");
        // The bank's terms renew the deposit: the customer gives how many times.
        BaseEditText renewals = activity.findViewById(R.id.new_deposit_step1_repeat_edit_text);
        renewals.mEditText.setText("2");
        BottomBarView next1 = activity.findViewById(R.id.new_deposit_step1_bottom_view);
        next1.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);

        // Step 2: the bank's terms of the deposit asked for.
        waitFor(() -> pager.getCurrentItem() == 1 && texts(activity.findViewById(R.id.new_deposit_step2_summary_section_list_view))
                .contains("To the current account"), () -> "step " + pager.getCurrentItem() + ": "
                + texts(activity.getWindow().getDecorView()));
        assertTrue(texts(activity.findViewById(R.id.new_deposit_step2_summary_section_list_view)).contains("NIS"));
        BottomBarView next2 = activity.findViewById(R.id.new_deposit_step2_bottom_view);
        next2.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);

        // Step 3: the agreement, as the bank words it.
        TextView agreement = activity.findViewById(R.id.new_deposit_step_3_agreement_text);
        waitFor(() -> pager.getCurrentItem() == 2 && agreement.getText().toString().contains("I ask to deposit 2500.00 NIS"),
                () -> "step " + pager.getCurrentItem() + ": " + agreement.getText());
        assertTrue(agreement.getText().toString().contains("Fixed-rate shekel deposit for 90 days"));
        BottomBarView next3 = activity.findViewById(R.id.new_deposit_bottom_view);
        next3.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);

        // The last step: the deposit the bank opened, by its reference number; the amount left the account.
        TextView reference = activity.findViewById(R.id.new_deposit_step4_reference_num_title);
        String prefix = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MMdd-"));
        waitFor(() -> pager.getCurrentItem() == 3 && reference.getText().toString().contains(prefix),
                () -> "step " + pager.getCurrentItem() + ": " + reference.getText());
        BigDecimal after = new BigDecimal(GeneralAccountsNetworkManager.INSTANCE.balanceAndCreditLimit().blockingGet().getCurrentBalance());
        assertEquals(0, before.subtract(new BigDecimal("2500")).compareTo(after));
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
