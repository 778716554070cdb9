package com.branotec.bl.features.flows.currencyExchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.model.pullpullatur.CurrencyPopulate;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.view.BottomBarView;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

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
import stubserver.FlowsNzEndpoints;
import stubserver.FxEndpoints;

/**
 * Buying foreign currency with shekels, as the foreign-transfer lobby starts the exchange (without the
 * selection screen): step 1 offers the bank's currencies (stand-in) and submits shekels to dollars; the
 * amount step gets the exchange's terms, refuses more than the highest amount the bank allows and takes an
 * amount within it on to the rate step.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyExchangeActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        FlowsNzEndpoints.register(BankServer.shared());
        FxEndpoints.register(BankServer.shared());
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

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stepOneSubmitsShekelsToDollarsAndTheAmountStepKeepsToTheBanksHighestAmount() throws Exception {
        // As ForeignTransferLobbyActivity.openCurrencyExchange(true) starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrencyExchangeActivity.class)
                .putExtra("placement", "foreign_exchange_page")
                .putExtra("extra_flow_without_fragment_one", true);
        ActivityController<CurrencyExchangeActivity> controller =
                Robolectric.buildActivity(CurrencyExchangeActivity.class, intent).setup();
        CurrencyExchangeActivity activity = controller.get();
        CurrencyPopulate populate = activity.getMViewModel().getPopulator().getValue();
        ViewPager pager = activity.findViewById(R.id.currencyPager);
        await(() -> populate.getTargetItemWrapperLeft() != null);
        // The bank's currencies other than the shekel origin; the first, the dollar, is the default target.
        assertEquals(3, populate.getTargetItemWrapperLeft().getCurrencyCode().getValues().size());

        BottomBarView stepOneNext = activity.findViewById(R.id.currencyStep1NextBtn);
        stepOneNext.getMLeftClicked().invoke(null);
        await(() -> pager.getCurrentItem() == 1 && populate.getTargetItemWrapperLeft().getMaxAmount() != null);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Integer.valueOf(1), populate.getOriginRightCurrencyItemSelected().getCurrencyCode());
        assertEquals(Integer.valueOf(19), populate.getTargetLeftCurrencyItemSelected().getCurrencyCode());
        BigDecimal max = new BigDecimal(populate.getTargetItemWrapperLeft().getMaxAmount());
        await(() -> populate.getPdf() != null);
        assertNotNull(populate.getPdf().getData());

        CurrencyEditText amount = activity.findViewById(R.id.currency_step2_amount);
        BottomBarView next = activity.findViewById(R.id.currencyDepositButtonsView);
        amount.mEditText.setText(max.add(BigDecimal.ONE).toPlainString());
        shadowOf(Looper.getMainLooper()).idle();
        next.getMLeftClicked().invoke(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        amount.mEditText.setText("100");
        shadowOf(Looper.getMainLooper()).idle();
        next.getMLeftClicked().invoke(null);
        await(() -> pager.getCurrentItem() == 2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0, populate.getAmount().compareTo(new BigDecimal("100")));
        assertEquals(Integer.valueOf(2), populate.getForeignCurrencySellBuyCode());
        controller.destroy();
    }
}
