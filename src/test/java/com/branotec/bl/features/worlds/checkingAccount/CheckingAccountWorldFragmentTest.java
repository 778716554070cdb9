package com.branotec.bl.features.worlds.checkingAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.data.WorldsManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.common.adapters.DialogInterestAdapter;
import com.branotec.bl.features.common.dialogs.base.CheckingAccountInterestDialog;
import com.branotec.bl.features.worlds.adapters.CheckingTransactionAdapter;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.model.CheckingWorldRowItem;
import com.branotec.bl.model.GeneralInterestListItem;
import com.branotec.networkmanager.SessionManager;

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

/**
 * The home's My-account page: the world the home builds for the checking account (id 140) is the
 * checking-account world, which shows the account's balance and its transactions from the bank.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckingAccountWorldFragmentTest {

    @Before
    public void setUp() throws Exception {
        BankServer.shared().reset();
        String url = AppStatics.load();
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
    public void showsTheAccountsBalanceAndTransactionsFromTheBank() throws Exception {
        Fragment world = WorldsManager.INSTANCE.getFragmentInstanceById(140);
        assertTrue(world instanceof CheckingAccountWorldFragment);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(2);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();

        RecyclerView list = world.requireView().findViewById(R.id.checking_account_transactions_list);
        TextView balance = world.requireView().findViewById(R.id.checking_account_balance_amount);
        CheckingWorldRowItem salary = null;
        for (int i = 0; i < 250 && (salary == null || !balance.getText().toString().replace(",", "").contains("10930")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (list.getAdapter() != null) {
                for (Object item : ((CheckingTransactionAdapter) list.getAdapter()).getMItems()) {
                    if (item instanceof CheckingWorldRowItem && "Salary".equals(((CheckingWorldRowItem) item).getMainTitle())) {
                        salary = (CheckingWorldRowItem) item;
                    }
                }
            }
        }
        // dana01's account: 4,200 + 12,500 - 4,800 - 612.40 - 357.10 up to today; the salary came in
        // 25 days ago, within the world's default 30 days.
        assertNotNull("no salary row from the bank", salary);
        assertEquals("12500.00", salary.getEventAmount());
        assertTrue(balance.getText().toString(), balance.getText().toString().replace(",", "").contains("10930"));
    }

    @Test
    public void theInterestQuestionMarkShowsTheAccountsCreditLineAndItsRates() throws Exception {
        Fragment world = WorldsManager.INSTANCE.getFragmentInstanceById(140);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(2);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();

        View question = world.requireView().findViewById(R.id.checking_account_question_mark);
        for (int i = 0; i < 250 && question.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("the interest \"?\" is not shown", View.VISIBLE, question.getVisibility());
        question.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CheckingAccountInterestDialog);
        RecyclerView rows = dialog.findViewById(R.id.view_scrollable_interest_dialog_recyclerView);
        String shown = "";
        for (int i = 0; i < 250 && !shown.contains("7.5"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            StringBuilder items = new StringBuilder();
            for (Object item : ((DialogInterestAdapter) rows.getAdapter()).getMItems()) {
                GeneralInterestListItem row = (GeneralInterestListItem) item;
                items.append(row.getTitle()).append(": ").append(row.getDescription()).append(" | ");
            }
            shown = items.toString();
        }
        // The first row as the dialog shows it: the total of dana01's credit line (10,000, bank.json).
        String first = texts(dialog.getWindow().getDecorView());
        assertTrue(first, first.contains("Interest on your account|") && first.contains("|10000"));
        // Its line at 7.50% a year (7.76% compounded monthly), and the rate above the line.
        assertTrue(shown, shown.contains("Current account credit line") && shown.contains("*7.50%*") && shown.contains("7.76%"));
        assertTrue(shown, shown.contains("*15.50%*"));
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
