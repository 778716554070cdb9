package com.branotec.bl.features.worlds.loansworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.features.bottomTabFragments.ActivityContainer;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.worlds.allBalancesWorld.AllBalancesWorldFragmentTest;
import com.branotec.bl.features.flows.contactAfterLogin.ContactAfterLoginFragmentTest;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.features.worlds.loansworld.adapter.LoansAdapter;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.MultiActionsHelper;
import com.branotec.bl.helpers.NavigatorHelper;
import com.branotec.bl.model.response.loansWorld.LoanData;
import com.branotec.bl.model.staticdata.mutual.MenuItem;
import com.branotec.bl.model.staticdata.mutual.MultiActionItem;
import com.branotec.bl.model.staticdata.mutual.WorldSection;
import com.branotec.networkmanager.SessionManager;
import com.dravevex.LoansServer;
import com.google.android.material.tabs.TabLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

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

/**
 * The loans world as the home's pager shows it: opened as the current world, it asks the bank for the
 * account's loans and lists them, with their total debt in its header.
 */
@RunWith(RobolectricTestRunner.class)
public class LoansWorldFragmentTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    @Before
    public void setUp() throws Exception {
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
    public void listsTheAccountsLoansFromTheBank() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(5);
        LoansWorldFragment world = new LoansWorldFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();

        RecyclerView loans = world.requireView().findViewById(R.id.loans_world_existing_loans_list);
        for (int i = 0; i < WAIT_MS / 20 && (loans.getAdapter() == null || loans.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // dana01's account holds one car loan with 38,250.75 left to pay.
        assertEquals(1, loans.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, loans.getVisibility());
        String total = ((TextView) world.requireView().findViewById(R.id.loans_world_loans_amount)).getText().toString();
        assertTrue(total, total.replace(",", "").contains("38250"));
        // Both loaded: no error under the balance or under the loans.
        assertEquals(View.GONE, world.requireView().findViewById(R.id.loans_world_loans_amount_error).getVisibility());
        assertEquals(View.GONE, world.requireView().findViewById(R.id.loans_world_loans_list_error).getVisibility());

        // The request in progress: its card draws both rows, the request date and the loan period.
        RecyclerView rows = world.requireView().findViewById(R.id.status_loan_card_loan_details_list);
        for (int i = 0; i < WAIT_MS / 20 && rows.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, rows.getChildCount());
        String period = ((TextView) rows.getChildAt(1).findViewById(R.id.key_value_item_value)).getText().toString();
        assertTrue(period, period.contains("36"));
    }

    /** A card that showed a loan with no next payment, reused for a loan with one, shows that payment again. */
    @Test
    public void aReusedCardShowsTheNextPaymentAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoansAdapter adapter = new LoansAdapter(activity.getLifecycle(), null);
        LoansAdapter.LoansViewHolder card = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        card.bind(new LoanData("Car", null, "0", "0", "1000", null, null, null, null, null, null, null, null), 0);
        card.bind(new LoanData("Home", null, "1200", "20270115", "5000", null, null, null, null, null, null, null, null), 1);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.loan_card_next_payment_title).getVisibility());
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.loan_card_next_payment_amount).getVisibility());
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.loan_card_next_payment_date).getVisibility());
    }

    /** The Menu's loans section (the bank's switches on) offers immediate credit, early repayment and the loan status,
     *  and picking each opens its screen of the loans SDK. */
    @Test
    public void theMenusLoanActionsOpenTheLoansScreens() {
        List<Integer> offered = new ArrayList<>();
        for (MenuItem section : new MultiActionsHelper().getWorldMenuEnabledActions()) {
            for (MultiActionItem flow : ((WorldSection) section).getSection()) offered.add(flow.getFlowId());
        }
        assertTrue(offered.toString(), offered.containsAll(List.of(ActionTypeEnum.EXECUTING_LOAN.getId(),
                ActionTypeEnum.REPAYMENT_OF_LOANS.getId(), ActionTypeEnum.LOAN_STATUS.getId())));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(activity, false, ActionTypeEnum.REPAYMENT_OF_LOANS, null, null);
        assertEquals("com.dravevex.features.loanRepayment.LoanRepaymentFlowActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        new NavigatorHelper().startAction(activity, false, ActionTypeEnum.LOAN_STATUS, null, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dravevex.features.loanStatus.LoanStatusActivity", started.getComponent().getClassName());
    }

    /** From the home, as dana01: the Loans world's car loan, its details touched, open as a dialog that lays out all nine rows. */
    @Test
    public void aLoansDetailsShowTheirNineRows() throws Exception {
        // As the home's tests start it: the setUp's session left behind.
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
        BankServer.shared().reset();
        ActivityController<ActivityContainer> controller = Robolectric.buildActivity(ActivityContainer.class, ContactAfterLoginFragmentTest.home());
        try {
            ActivityContainer home = controller.setup().get();
            TabLayout worlds = home.findViewById(R.id.my_account_tab_layout);
            // The home's data, when the bank sends it again, builds its worlds anew on the world last seen: the Loans tab is
            // touched again, and the loan's details opened again from the new Loans world.
            boolean[] touched = {false};
            LoansServer.awaitOnMainThread(() -> {
                TabLayout.Tab tab = AllBalancesWorldFragmentTest.tab(worlds, "Loans");
                DialogFragment details = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("LateLoanOperationsDialog");
                if (tab != null && !tab.isSelected()) {
                    if (details != null) details.dismissAllowingStateLoss();
                    tab.view.performClick();
                    touched[0] = false;
                    return false;
                }
                RecyclerView loans = home.findViewById(R.id.loans_world_existing_loans_list);
                if (!touched[0] && loans != null && loans.getChildCount() > 0) {
                    LoansServer.touch(loans.getChildAt(0).findViewById(R.id.loan_card_loan_details_link));
                    touched[0] = true;
                }
                return shownRows(home) == 9;
            });
            assertEquals("the loan's details lay out their rows", 9, shownRows(home));
        } finally {
            controller.destroy();
            // The home's login would otherwise leave the next test's screens logged in.
            SessionManager.getInstance().setIsLoggedIn(false);
        }
    }

    /** The loan details dialog's key and value rows that lie, with a height, inside its list. */
    private static int shownRows(FragmentActivity home) {
        DialogFragment details = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("LateLoanOperationsDialog");
        if (details == null || details.getDialog() == null) return -1;
        RecyclerView rows = details.getDialog().findViewById(R.id.dialog_common_info_list);
        int shown = 0;
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.key_value_item_key) != null && row.getHeight() > 0 && row.getBottom() <= rows.getHeight()) shown++;
        }
        return shown;
    }
}
