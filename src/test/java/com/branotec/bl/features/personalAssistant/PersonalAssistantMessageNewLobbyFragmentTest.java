package com.branotec.bl.features.personalAssistant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.bottomTabFragments.ActivityContainer;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.contactAfterLogin.ContactAfterLoginFragmentTest;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.model.BottomLottieMenuBar;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.WhatsNewEndpoints;

/**
 * The "For you" tab (recommended) as a new user meets it in the logged-in home: the personal assistant's intro,
 * its legal terms, then the lobby with the insights that the stand-in computes from the account's transactions
 * (the largest expense of the last 30 days is the rent). The screen is saved as target/for-you/lobby.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalAssistantMessageNewLobbyFragmentTest {

    @Before
    public void setUp() throws Exception {
        BankServer.shared().reset();
        AppStatics.load();
        WhatsNewEndpoints.register(BankServer.shared());
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        SessionManager.getInstance().setIsLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void theForYouTabListsTheAccountsInsights() throws Exception {
        ActivityController<ActivityContainer> controller = Robolectric.buildActivity(ActivityContainer.class, ContactAfterLoginFragmentTest.home());
        try {
            ActivityContainer home = controller.setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The bottom bar's tabs stand in the order of the static list.
            List<BottomLottieMenuBar> tabs = StaticDataManager.INSTANCE.getMutualStaticData().getBottomLottieMenuBar();
            int index = 0;
            while (!"recommended".equals(tabs.get(index).getName())) index++;
            ((ViewGroup) ((ViewGroup) home.findViewById(R.id.mainBottomNav)).getChildAt(0)).getChildAt(index).performClick();
            waitFor(() -> shown(home.findViewById(R.id.partner_intro_button)));
            home.findViewById(R.id.partner_intro_button).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog terms = ShadowDialog.getLatestDialog();
            terms.findViewById(R.id.leftTV).performClick();
            // The financial partner's card leads the list: the insights follow it, scrolled to.
            waitFor(() -> {
                View lobby = home.findViewById(R.id.partner_lobby_list);
                if (!terms.isShowing() && lobby != null && !shownText(home.getWindow().getDecorView(), "Rent")) lobby.scrollBy(0, 60);
                return !terms.isShowing() && shownText(home.getWindow().getDecorView(), "Rent");
            });
            picture(home.getWindow().getDecorView());
            View root = home.getWindow().getDecorView();
            assertTrue("the largest expense is listed", shownText(root, "Rent"));
            assertTrue("the cash flow is listed", shownText(root, "Incomes and expenses of the last 30 days"));
            assertTrue("the insights have their title", shownText(root, "Insights"));
        } finally {
            controller.destroy();
        }
    }

    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /** Whether a view under root, laid out at a phone's size, shows the text. */
    private static boolean shownText(View root, String text) {
        if (root instanceof TextView && root.isShown() && root.getHeight() > 0 && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shownText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void picture(View root) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/for-you");
        out.mkdirs();
        try (FileOutputStream stream = new FileOutputStream(new File(out, "lobby.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
