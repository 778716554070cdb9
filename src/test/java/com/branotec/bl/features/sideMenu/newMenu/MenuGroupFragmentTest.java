package com.branotec.bl.features.sideMenu.newMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.branotec.bl.R;
import com.branotec.bl.features.bottomTabFragments.ActivityContainer;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.common.dialogs.ExplanationDialog;
import com.branotec.bl.features.flows.checksOrder.ChecksOrderActivity;
import com.branotec.bl.features.flows.contactAfterLogin.ContactAfterLoginFragmentTest;
import com.branotec.bl.features.flows.transfers.TransfersFlowActivity;
import com.branotec.networkmanager.SessionManager;
import com.dravevex.LoansServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;

/**
 * The home's Menu tab as dana01 meets it after login, at a phone's size: the sections of the bank's menu (new_menu.json)
 * by title, a quick action's name touched starts its flow, a section opened shows its actions by title, and the action
 * picked opens its flow. Pictures go to target/menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MenuGroupFragmentTest {

    @Before
    public void setUp() throws Exception {
        BankServer.shared().reset();
        AppStatics.load();
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        SessionManager.getInstance().setIsLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void theMenuListsTheActionsAndOpensThePickedOne() throws Exception {
        ActivityController<ActivityContainer> controller = Robolectric.buildActivity(ActivityContainer.class, ContactAfterLoginFragmentTest.home());
        try {
            ActivityContainer home = controller.setup().get();
            run(1000);
            ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.mainBottomNav)).getChildAt(0);
            tabs.getChildAt(0).performClick();
            run(3000);
            ExpandableListView menu = home.findViewById(R.id.side_menu_all_worlds);
            assertNotNull("the Menu tab shows no menu", menu);
            picture(home, "1-menu");
            // A quick action at the menu's top starts its flow on a touch on its name.
            LoansServer.touch(row(menu, R.id.side_menu_actions_title1, "Transfer to another account").findViewById(R.id.side_menu_actions_title1));
            assertEquals(TransfersFlowActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            List<String> sections = texts(menu, R.id.side_menu_action_title);
            assertTrue(sections.toString(), sections.containsAll(List.of("Current account", "Transfers", "Direct debits", "Cheques")));

            View cheques = row(menu, R.id.side_menu_action_title, "Cheques");
            menu.performItemClick(cheques, menu.getPositionForView(cheques), 0);
            menu.setSelectedGroup(ExpandableListView.getPackedPositionGroup(menu.getExpandableListPosition(menu.getPositionForView(cheques))));
            run(500);
            picture(home, "2-cheques");
            List<String> actions = texts(menu, R.id.side_menu_name);
            assertTrue(actions.toString(), actions.containsAll(List.of("Deposit a cheque", "Order a chequebook", "Cheque transactions", "Cancel a cheque")));

            row(menu, R.id.side_menu_name, "Order a chequebook").performClick();
            Intent flow = shadowOf(home).getNextStartedActivity();
            assertNotNull("the action picked opened nothing", flow);
            assertEquals(ChecksOrderActivity.class.getName(), flow.getComponent().getClassName());
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void theThirdPartySoftwareActionShowsItsPage() throws Exception {
        ActivityController<ActivityContainer> controller = Robolectric.buildActivity(ActivityContainer.class, ContactAfterLoginFragmentTest.home());
        try {
            ActivityContainer home = controller.setup().get();
            run(1000);
            ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.mainBottomNav)).getChildAt(0);
            tabs.getChildAt(0).performClick();
            run(3000);
            ExpandableListView menu = home.findViewById(R.id.side_menu_all_worlds);
            // The section lies below the screen: it is scrolled to and opened.
            int group = -1;
            for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount() && group < 0; i++) {
                TextView title = menu.getExpandableListAdapter().getGroupView(i, false, null, menu).findViewById(R.id.side_menu_action_title);
                if (title != null && "Personal details and security".contentEquals(title.getText())) group = i;
            }
            assertTrue("no section Personal details and security", group >= 0);
            menu.expandGroup(group);
            menu.setSelectedGroup(group);
            run(500);
            row(menu, R.id.side_menu_name, "Third-party software").performClick();
            run(500);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue("opened " + dialog, dialog instanceof ExplanationDialog && dialog.isShowing());
            assertEquals("Third-party software", ((TextView) dialog.findViewById(R.id.view_explanation_dialog_title)).getText().toString());
            String page = shadowOf((WebView) dialog.findViewById(R.id.view_explanation_dialog_webpage)).getLastLoadedUrl();
            assertTrue(page, page.endsWith("portalserver/mobile/AccountV3/htmls/third_party_apps.html"));
        } finally {
            controller.destroy();
        }
    }

    /** The texts of the rows the menu shows, in the given view of each row. */
    private static List<String> texts(ExpandableListView menu, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView text = menu.getChildAt(i).findViewById(id);
            if (text != null && text.getVisibility() == View.VISIBLE) texts.add(text.getText().toString());
        }
        return texts;
    }

    private static View row(ExpandableListView menu, int id, String title) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView text = menu.getChildAt(i).findViewById(id);
            if (text != null && title.contentEquals(text.getText())) return menu.getChildAt(i);
        }
        throw new AssertionError("no row " + title + " in " + texts(menu, id));
    }

    /** Runs the main looper, its clock moving with the wall clock (the screens' delays and answers). */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void picture(ActivityContainer home, String name) throws Exception {
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/menu");
        out.mkdirs();
        try (FileOutputStream stream = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
