package com.branotec.bl.features.bottomTabFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.contactAfterLogin.ContactAfterLoginFragmentTest;
import com.branotec.bl.features.flows.updatePersonalInformation.dialog.UpdateInfoDialog;
import com.branotec.bl.features.flows.updatePersonalInformation.lobby.UpdateInfoIntroActivity;
import com.branotec.bl.features.profile.ProfileAdapter;
import com.branotec.bl.model.response.profile.ProfileItem;
import com.branotec.networkmanager.SessionManager;
import com.dravevex.LoansServer;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;

/**
 * The logged-in home at a phone's size (1080x1920 pixels, 360x640dp): the "My account" tab it opens on shows What's new
 * with the account's cards (none on the savings account, and no blank rows in their place), in its current account's
 * world the account's transaction rows, and tapping the "Settings" tab lays out the profile with the user's masked phone number;
 * scrolled down, its account section shows the user's address and the account's branch.
 * Their titles, labels and buttons have their words, an expense shows as a minus, and the bottom tabs share the bar evenly.
 * Each screen is saved as target/tabs/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeTabsTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    @Before
    public void setUp() throws Exception {
        BankServer.shared().reset();
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void myAccountAndSettingsTabsShowTheirRows() throws Exception {
        Intent toHome = ContactAfterLoginFragmentTest.home();

        // The home registers process-wide observers: it is destroyed at the end so later tests start clean.
        ActivityController<ActivityContainer> controller = Robolectric.buildActivity(ActivityContainer.class, toHome);
        try {
            Activity home = controller.setup().get();
            // It opens on What's new: on the current account, the row of the cards after the first holds just them.
            assertShown(home, "Today's change", "whats-new");
            View cards = home.findViewById(R.id.whats_new_cards_list_container);
            assertEquals("blank room around the cards", cards.getHeight(), ((View) cards.getParent()).getHeight());
            // The foreign currency deposits card lists its currencies right under its title, with no amount line, while
            // a card with an amount shows it.
            View foreign = (View) find(cards, "Foreign currency deposits").getParent();
            View noAmount = foreign.findViewById(R.id.home_page_card_amount_title);
            assertTrue("a blank amount line of " + noAmount.getHeight() + " px on the foreign currency deposits card",
                    noAmount.getVisibility() == View.GONE || noAmount.getHeight() == 0);
            int amounts = 0;
            for (int i = 0; i < ((ViewGroup) cards).getChildCount(); i++) {
                TextView amount = ((ViewGroup) cards).getChildAt(i).findViewById(R.id.home_page_card_amount_title);
                if (amount.isShown() && amount.getHeight() > 0 && amount.length() > 0) amounts++;
            }
            assertTrue("no card shows its amount", amounts > 0);
            // My account's second world is the current account: its balance over its transactions.
            TabLayout worlds = home.findViewById(R.id.my_account_tab_layout);
            worlds.getTabAt(1).view.performClick();
            assertShown(home, "Supermarket", "my-account");
            View root = home.getWindow().getDecorView();
            // The worlds' labels and the quick buttons have their words; an expense shows as a minus.
            for (String text : new String[] {"What's new", "Transfer", "Latest transactions"}) {
                assertNotNull("\"" + text + "\" is not shown on the my-account tab", find(root, text));
            }
            assertNotNull("the supermarket is not shown as an expense", find(home.findViewById(R.id.checking_account_transactions_list), "-612"));

            ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.mainBottomNav)).getChildAt(0);
            // The bottom tabs share the bar's width evenly.
            assertTrue("the bottom tabs are not spread over the bar", tabs.getChildAt(0).getWidth() == 1080 / tabs.getChildCount());
            tabs.getChildAt(1).performClick();
            assertShown(home, "050-****567", "settings");
            for (String text : new String[] {"My profile", "Mobile phone", "Male"}) {
                assertNotNull("\"" + text + "\" is not shown on the settings tab", find(root, text));
            }
            // Further down, the account section gives the account's address and its branch.
            RecyclerView profile = home.findViewById(R.id.profile_list);
            List<ProfileItem> rows = ((ProfileAdapter) profile.getAdapter()).getMItems();
            int address = 0;
            for (int i = 0; i < rows.size(); i++) if ("Address".equals(rows.get(i).getTitle())) address = i;
            ((LinearLayoutManager) profile.getLayoutManager()).scrollToPositionWithOffset(address, 0);
            assertShown(home, "Ramat Aviv 600", "settings-account");
            assertNotNull("the address is not shown in the settings' account section", find(root, "Dizengoff 50/4, Tel Aviv"));

            // Back on What's new, her savings account, picked from the accounts' drop-down, has no cards: its balance is
            // followed by its next section, with no rows of cards left blank between them.
            tabs.getChildAt(tabs.getChildCount() - 1).performClick();
            LoansServer.awaitOnMainThread("the My account tab's worlds", () -> home.findViewById(R.id.my_account_tab_layout) != null);
            ((TabLayout) home.findViewById(R.id.my_account_tab_layout)).getTabAt(0).view.performClick();
            ViewGroup accounts = home.findViewById(R.id.drop_down_view);
            LoansServer.touch(accounts.getChildAt(0));
            assertShown(home, "600-654321", "accounts");
            LoansServer.touch(find(accounts, "600-654321"));
            assertShown(home, "Incomes and expenses", "whats-new-savings");
            assertEquals("blank rows under the savings account's balance", 0, ((View) home.findViewById(R.id.main_drawer_card_container).getParent()).getHeight()
                    + ((View) home.findViewById(R.id.whats_new_cards_list_container).getParent()).getHeight());
        } finally {
            // The savings account picked above would otherwise stay the session's account in the next tests' homes.
            SessionManager.getInstance().setAccountNumber(null);
            SessionManager.getInstance().setSelectedAccountNumber("");
            controller.destroy();
        }
    }

    @Test
    public void theUpdateInfoReminderOpensTheUpdateAfterLogin() throws Exception {
        Intent toHome = ContactAfterLoginFragmentTest.home();
        ActivityController<ActivityContainer> controller = Robolectric.buildActivity(ActivityContainer.class, toHome);
        try {
            Activity home = controller.setup().get();
            // The login stored the last entry and no reminder was shown yet: the home shows it with the bank's details.
            Dialog reminder = null;
            for (int i = 0; i < WAIT_MS / 50 && !(reminder instanceof UpdateInfoDialog); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                reminder = ShadowDialog.getLatestDialog();
            }
            assertTrue("no update-info reminder on the home, last dialog " + reminder, reminder instanceof UpdateInfoDialog && reminder.isShowing());
            View shown = reminder.getWindow().getDecorView();
            shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            shown.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            shown.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/tabs/update-info.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            reminder.findViewById(R.id.updateInfoButton).performClick();
            Intent update = shadowOf(home).getNextStartedActivity();
            if (update == null) update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(UpdateInfoIntroActivity.class.getName(), update.getComponent().getClassName());
        } finally {
            controller.destroy();
        }
    }

    /** Lays the screen out at 1080x1920 until a view shows the text, then saves its picture. */
    private static void assertShown(Activity activity, String text, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        TextView shown = null;
        for (int i = 0; i < WAIT_MS / 50 && shown == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            shown = find(root, text);
        }
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/tabs");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue("\"" + text + "\" is not shown on the " + name + " tab", shown != null);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
