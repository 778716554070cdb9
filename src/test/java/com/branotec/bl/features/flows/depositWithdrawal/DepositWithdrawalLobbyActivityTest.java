package com.branotec.bl.features.flows.depositWithdrawal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.bottomTabFragments.ActivityContainer;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.contactAfterLogin.ContactAfterLoginFragmentTest;
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.DepositWithdrawalLobbyVM;
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.DepositWithdrawalState;
import com.branotec.bl.model.request.peri.DepositSaveNickname;
import com.branotec.networkmanager.NetworkApi;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.view.BottomBarView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.BankServer;
import stubserver.PasswordResetEndpoints;
import stubserver.MoneyMovesEndpoints;
import stubserver.OpenNewDepositEndpoints;

/**
 * "Withdraw from a deposit" as dana01 meets it after login (the Menu tab's deposits section): the lobby lists her
 * account's deposits (bank.json), offers a withdrawal for the 12-month deposit, whose terms allow one, and none
 * for the lock-in deposit, whose terms don't; the withdrawal offered opens the flow, and 1,000 of it goes to the
 * bank's confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DepositWithdrawalLobbyActivityTest {

    @Before
    public void setUp() throws Exception {
        BankServer.shared().reset();
        OpenNewDepositEndpoints.register(BankServer.shared());
        PasswordResetEndpoints.register(BankServer.shared());
        MoneyMovesEndpoints.register(BankServer.shared());
        AppStatics.load();
    }

    @After
    public void tearDown() throws Exception {
        SessionManager.getInstance().setCaCookie(null);
        SessionManager.getInstance().setIsLoggedIn(false);
        AppStatics.clear();
        BankServer.shared().reset();
    }

    @Test
    public void theLobbyOffersTheWithdrawalTheDepositAllows() throws Exception {
        ActivityController<ActivityContainer> home = Robolectric.buildActivity(ActivityContainer.class, ContactAfterLoginFragmentTest.home());
        ActivityController<DepositWithdrawalLobbyActivity> lobbyController = null;
        ActivityController<DepositWithdrawalFlowActivity> flowController = null;
        try {
            ActivityContainer container = home.setup().get();
            run(1000);
            ((ViewGroup) ((ViewGroup) container.findViewById(R.id.mainBottomNav)).getChildAt(0)).getChildAt(0).performClick();
            run(3000);
            ExpandableListView menu = container.findViewById(R.id.side_menu_all_worlds);
            View section = row(menu, R.id.side_menu_action_title, "Deposits and savings");
            menu.performItemClick(section, menu.getPositionForView(section), 0);
            menu.setSelectedGroup(ExpandableListView.getPackedPositionGroup(menu.getExpandableListPosition(menu.getPositionForView(section))));
            run(500);
            row(menu, R.id.side_menu_name, "Withdraw from a deposit").performClick();
            Intent toLobby = shadowOf(container).getNextStartedActivity();
            assertNotNull("the action opened nothing", toLobby);
            assertEquals(DepositWithdrawalLobbyActivity.class.getName(), toLobby.getComponent().getClassName());

            lobbyController = Robolectric.buildActivity(DepositWithdrawalLobbyActivity.class, toLobby).setup();
            DepositWithdrawalLobbyActivity lobby = lobbyController.get();
            RecyclerView list = lobby.findViewById(R.id.depositWithdrawalIntroDepositsList);
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            run(500);
            // The header, dana01's two deposits, the footer.
            assertEquals(4, list.getAdapter().getItemCount());
            // On the screen as a phone lays it out (the whole window, not the list alone), the 12-month deposit's
            // Withdraw button is shown: the list has the screen's room, not an empty state.
            assertWithdrawShownOnScreen(lobby, list);
            // The lock-in deposit's terms allow no withdrawal (nor addition): its row says so, with no buttons.
            View locked = row(list, 2);
            assertEquals("Lock-in deposit 24 months", ((TextView) locked.findViewById(R.id.deposit_item_title)).getText().toString());
            assertEquals(View.GONE, locked.findViewById(R.id.deposit_item_bottom_view).getVisibility());
            assertEquals(View.VISIBLE, locked.findViewById(R.id.deposit_item_disable).getVisibility());
            // It has no savings goal (bank.json), so its row shows no goal's amount.
            assertEquals(View.GONE, locked.findViewById(R.id.deposit_item_amount_target).getVisibility());
            // The 12-month deposit's allow one: its row offers the withdrawal.
            View allowed = row(list, 1);
            assertEquals("Fixed deposit 12 months", ((TextView) allowed.findViewById(R.id.deposit_item_title)).getText().toString());
            // Its goal is bank.json's 25,000.
            assertTrue(((TextView) allowed.findViewById(R.id.deposit_item_amount_target)).getText().toString().contains("25,000"));
            TextView withdraw = allowed.findViewById(R.id.deposit_item_bottom_view).findViewById(R.id.right_btn);
            assertEquals(View.VISIBLE, withdraw.getVisibility());
            assertEquals(StaticDataManager.INSTANCE.getStaticText(72), withdraw.getText().toString());

            withdraw.performClick();
            run(200);
            Intent toFlow = shadowOf(lobby).getNextStartedActivity();
            assertNotNull("the withdrawal opened nothing", toFlow);
            assertEquals(DepositWithdrawalFlowActivity.class.getName(), toFlow.getComponent().getClassName());

            flowController = Robolectric.buildActivity(DepositWithdrawalFlowActivity.class, toFlow).setup();
            DepositWithdrawalFlowActivity flow = flowController.get();
            TextView title = flow.findViewById(R.id.depositWithdrawalNoPartiallyTitle);
            await(() -> title.getText().length() > 0);
            CurrencyEditText amount = flow.findViewById(R.id.depositWithdrawalStep1Amount);
            amount.mEditText.setText("1000");
            shadowOf(Looper.getMainLooper()).idle();
            ((BottomBarView) flow.findViewById(R.id.depositWithdrawalStep1ButtonsView)).getMLeftClicked().invoke(null);
            ViewPager pager = flow.findViewById(R.id.depositWithdrawalPager);
            View terms = flow.findViewById(R.id.depositWithdrawalStep2SectionList);
            // The bank's confirmation gives the deposit's rate.
            await(() -> pager.getCurrentItem() == 1 && texts(terms).contains("3.1%"));
            assertEquals("the confirmation is shown", 1, pager.getCurrentItem());
            assertTrue(texts(terms), texts(terms).replace(",", "").contains("1000"));
        } finally {
            if (flowController != null) flowController.destroy();
            if (lobbyController != null) lobbyController.destroy();
            home.destroy();
        }
    }

    // A nickname for a deposit the account does not have is refused by the bank: the lobby is not told it was
    // saved, and the app's general error is raised instead.
    @Test
    public void aNicknameTheBankRefusesIsNotReportedAsSaved() throws Exception {
        String url = BankServer.shared().getUrl();
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie")));
        List<Integer> events = new CopyOnWriteArrayList<>();
        Disposable watch = NetworkApi.getInstance().getNetworkEvents().subscribe(events::add);
        List<DepositWithdrawalState> states = new CopyOnWriteArrayList<>();
        DepositWithdrawalLobbyVM lobby = new DepositWithdrawalLobbyVM();
        lobby.getMLiveData().observeForever(states::add);
        lobby.saveNickname(new DepositSaveNickname(null, "0", "0", "Holiday", "99", "0", "96"), "0");
        await(() -> !states.isEmpty() || events.contains(6));
        run(200);
        watch.dispose();
        assertFalse("the refused nickname was reported as saved: " + states,
                states.stream().anyMatch(state -> state instanceof DepositWithdrawalState.GetNicknameSuccess));
        assertTrue("no error was raised: " + events, events.contains(6));
    }

    /**
     * Lays the lobby's whole window out at 1080x1920 and checks that the 12-month deposit's Withdraw button is
     * shown there: visible with its parents, of non-zero size on screen, and inside the screen's bounds.
     */
    private static void assertWithdrawShownOnScreen(DepositWithdrawalLobbyActivity lobby, RecyclerView list) {
        View decor = lobby.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        assertTrue("the deposits' list is not shown", list.isShown());
        assertTrue("the deposits' list gets " + list.getWidth() + "x" + list.getHeight() + " px of the screen",
                list.getWidth() > 0 && list.getHeight() > 0);
        View deposit = null;
        for (int i = 0; i < list.getChildCount() && deposit == null; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.deposit_item_title);
            if (title != null && "Fixed deposit 12 months".contentEquals(title.getText())) deposit = list.getChildAt(i);
        }
        assertNotNull("the 12-month deposit's row is not on the screen (the list shows " + list.getChildCount()
                + " rows in " + list.getHeight() + " px)", deposit);
        View withdraw = deposit.findViewById(R.id.deposit_item_bottom_view).findViewById(R.id.right_btn);
        assertTrue("the Withdraw button is not shown", withdraw.isShown());
        // As a finger would, the list is scrolled until the row's buttons are in view.
        withdraw.requestRectangleOnScreen(new Rect(0, 0, withdraw.getWidth(), withdraw.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        withdraw.getLocationInWindow(at);
        String where = withdraw.getWidth() + "x" + withdraw.getHeight() + " px at " + at[0] + "," + at[1];
        assertTrue("the Withdraw button has no size on screen: " + where, withdraw.getWidth() > 0 && withdraw.getHeight() > 0);
        assertTrue("the Withdraw button is outside the 1080x1920 screen: " + where,
                at[0] >= 0 && at[1] >= 0 && at[0] + withdraw.getWidth() <= 1080 && at[1] + withdraw.getHeight() <= 1920);
        Rect seen = new Rect();
        assertTrue("the Withdraw button is clipped out of the screen: " + where,
                withdraw.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0);
    }

    /** The row of the list at the position, scrolled to the top of a phone-sized list. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The menu's row with the title, scrolled to where it is below the first screen. */
    private static View row(ExpandableListView menu, int id, String title) {
        for (int first = 0; first < menu.getCount(); first++) {
            if (first > 0) {
                menu.setSelection(first);
                menu.measure(View.MeasureSpec.makeMeasureSpec(menu.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(menu.getHeight(), View.MeasureSpec.EXACTLY));
                menu.layout(menu.getLeft(), menu.getTop(), menu.getRight(), menu.getBottom());
            }
            for (int i = 0; i < menu.getChildCount(); i++) {
                TextView text = menu.getChildAt(i).findViewById(id);
                if (text != null && title.contentEquals(text.getText())) return menu.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The texts of the text views under a view. */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper, its clock moving with the wall clock (the screens' delays and answers). */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
