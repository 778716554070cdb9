package com.branotec.bl.features.flows.creditCardActivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.DeeplinkRouter;
import com.branotec.bl.model.response.creditcardActivation.CreditCardItem;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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
import org.robolectric.android.controller.ActivityController;

import stubserver.BankServer;
import stubserver.DepositOrdersAndCardsEndpoints;

/**
 * Activating a newly received card: the intro (CreditCardIntoActivity, opened as the Menu tab's Activate a card
 * opens it, as the card world does) lists the card waiting for activation from the bank (stand-in), and tapping it
 * opens the activation flow on it. Typing the card's last four digits and going on has the bank activate it, and
 * step 2 shows the bank's confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardActivationActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        DepositOrdersAndCardsEndpoints.register(BankServer.shared());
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
    public void theTypedDigitsActivateTheCard() throws Exception {
        // The Menu tab starts its actions through the deep-link router, by the action's id.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        new DeeplinkRouter(tab).routingTo(String.valueOf(ActionTypeEnum.CREDIT_CARD_ACTIVATION.getId()), null,
                new AllFeaturesSharedVM(), ProcessLifecycleOwner.get().getLifecycle(), false);
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(CreditCardIntoActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<CreditCardIntoActivity> intro = Robolectric.buildActivity(CreditCardIntoActivity.class, open).setup();
        RecyclerView list = intro.get().findViewById(R.id.creditCardIntroList);
        Supplier<TextView> row = () -> list.getChildCount() == 1 ? list.getChildAt(0).findViewById(R.id.creditCardPlace1) : null;
        waitFor(() -> row.get() != null && "Visa Platinum".contentEquals(row.get().getText()), () -> "intro shows " + list.getChildCount() + " rows");
        // The row's first tap passes throttleFirst at once and starts the activation (getNextStartedActivity takes it).
        list.getChildAt(0).performClick();
        Intent[] intent = {shadowOf(intro.get()).getNextStartedActivity()};
        assertTrue("the card was not opened", intent[0] != null);
        assertEquals("9999", ((CreditCardItem) intent[0].getParcelableExtra("card")).getPlasticCardNumberSuffix());

        ActivityController<CreditCardActivationActivity> controller =
                Robolectric.buildActivity(CreditCardActivationActivity.class, intent[0]).setup();
        CreditCardActivationActivity activity = controller.get();
        assertEquals("Visa Platinum", ((TextView) activity.findViewById(R.id.creditCardType)).getText().toString());
        // The flow gives Continue its size (200dp wide) while the step is laid out: the bar is laid out again with it.
        BottomBarView next = activity.findViewById(R.id.creditCardButtonsView);
        int continueWidth = next.findViewById(R.id.proceed_btn).getWidth();
        assertTrue("Continue is " + continueWidth + " px wide", continueWidth >= 200 * activity.getResources().getDisplayMetrics().density);
        for (int id : new int[]{R.id.creditCardPlaceWritable1, R.id.creditCardPlaceWritable2,
                R.id.creditCardPlaceWritable3, R.id.creditCardPlaceWritable4}) {
            ((EditText) activity.findViewById(id)).setText("9");
            shadowOf(Looper.getMainLooper()).idle();
        }
        next.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);

        ViewPager pager = activity.findViewById(R.id.creditCardPager);
        Supplier<TextView> confirmation = () -> activity.findViewById(R.id.creditCardActivationStep2SmallTitle);
        waitFor(() -> pager.getCurrentItem() == 1 && confirmation.get() != null
                        && "The Visa Platinum card ending in 9999 is active".contentEquals(confirmation.get().getText()),
                () -> "step " + pager.getCurrentItem() + ", " + (confirmation.get() == null ? "no step 2" : confirmation.get().getText())
                        + ", error " + ((TextView) activity.findViewById(R.id.creditCardErrorText)).getText());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        controller.pause().stop().destroy();
        intro.pause().stop().destroy();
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
