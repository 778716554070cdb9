package com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.data.WorldsManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld.adapter.ForeignCurrencyDepositTypesAdapter;
import com.branotec.bl.model.response.foreignCurrencyDepositsWorld.RevaluatedForeignCurrencyCodeDeposits;
import com.branotec.bl.model.response.foreignCurrencyDepositsWorld.RevaluatedForeignCurrencyDepositProductSerialId;
import com.branotec.bl.model.response.foreignCurrencyDepositsWorld.RevaluatedForeignCurrencyDepositsRows;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.WorldTestsEndpoints;

/**
 * The foreign-currency deposits world (130) as the home's pager builds it: opened as the current world, it
 * asks the bank for the revalued foreign-currency deposits and lists each deposit product with its
 * currency's rows; a deposit's sheet tells its period, renewal and package, and "Open a deposit" opens the bank's page
 * for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForeignCurrencyDepositsWorldFragmentTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        WorldTestsEndpoints.register(BankServer.shared());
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
    public void listsTheAccountsForeignCurrencyDepositsFromTheBank() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(10);
        ForeignCurrencyDepositsWorldFragment world =
                (ForeignCurrencyDepositsWorldFragment) WorldsManager.INSTANCE.getFragmentInstanceById(130);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();

        RecyclerView list = world.requireView().findViewById(R.id.foreign_currency_deposit_types_list);
        RevaluatedForeignCurrencyDepositProductSerialId product = null;
        for (int i = 0; i < 60_000 / 20 && product == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (list.getAdapter() != null && !((ForeignCurrencyDepositTypesAdapter) list.getAdapter()).getMItems().isEmpty()) {
                product = ((ForeignCurrencyDepositTypesAdapter) list.getAdapter()).getMItems().get(0);
            }
        }
        // dana01's account holds one 5,000 dollar deposit at 2.4%, opened 73 days ago: worth 5,024 now.
        assertTrue(product != null);
        assertEquals("Foreign currency deposit 90 days", product.getFullProductName());
        RevaluatedForeignCurrencyCodeDeposits dollars = product.getListRevaluatedForeignCurrencyCodeDeposits().get(0);
        assertEquals("US Dollar", dollars.getCurrencyLongDescription());
        RevaluatedForeignCurrencyDepositsRows row = dollars.getListRevaluatedForeignCurrencyDepositsRows().get(0);
        assertEquals(5024.0, row.getForeignCurrencyDepositCurrentBalanceAmount(), 0.001);
        assertEquals("Foreign currency deposit 90 days (1)", row.getFullProductName());
        assertEquals(View.VISIBLE, list.getVisibility());

        // Tapping the deposit opens its sheet.
        View root = world.requireView();
        View deposit = null;
        for (int i = 0; i < 20 && deposit == null; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
            deposit = root.findViewById(R.id.foreign_currency_deposit_deposit_number);
        }
        ((View) deposit.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the deposit's sheet is shown", world.getChildFragmentManager().findFragmentByTag("ForeignCurrencyDepositOperationsDialog") != null);
        // The sheet tells the deposit's period, how it renews and its package.
        View sheet = ((DialogFragment) world.getChildFragmentManager().findFragmentByTag("ForeignCurrencyDepositOperationsDialog")).getDialog().getWindow().getDecorView();
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sheet.layout(0, 0, 1080, 1920);
        String shown = texts(sheet);
        assertTrue(shown, shown.contains("90 days|") && shown.contains("Renews for the same period|") && shown.contains("Foreign currency savings (1)"));
        ((DialogFragment) world.getChildFragmentManager().findFragmentByTag("ForeignCurrencyDepositOperationsDialog")).dismiss();

        // "Open a deposit", then Continue: the bank's page for opening a foreign currency deposit, which the bank serves.
        world.requireView().findViewById(R.id.foreign_currency_deposit_open_deposit_button).findViewById(R.id.branotec_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomBarView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_with_lottie_blue_buttons_buttons)).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        // The page's path at this run's bank (the bundled static data names the bank at its default port).
        String address = new URL(shadowOf(activity).getNextStartedActivity().getDataString()).getPath();
        HttpURLConnection page = (HttpURLConnection) new URL(BankServer.shared().getUrl() + address.substring(1)).openConnection();
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Open a foreign currency deposit"));
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
