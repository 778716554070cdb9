package com.branotec.bl.features.personalAssistant;

import static org.junit.Assert.assertEquals;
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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.bottomTabFragments.ActivityContainer;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.contactAfterLogin.ContactAfterLoginFragmentTest;
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager;
import com.branotec.bl.features.personalAssistant.adapter.PersonalAssistantLobbyAdapter2;
import com.branotec.bl.model.response.personalAssistance.InsightsItem;
import com.branotec.bl.model.response.personalAssistance.PARTNER_SECTION_TYPE;
import com.branotec.bl.model.response.personalAssistance.PartnerLobbyItem;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.model.BottomLottieMenuBar;
import com.branotec.utils.recycler.BaseRecyclerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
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
            ActivityContainer home = openLobby(controller);
            picture(home.getWindow().getDecorView(), "lobby.png");
            View root = home.getWindow().getDecorView();
            assertEquals("the financial partner's card has its date", java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yy")),
                    ((TextView) root.findViewById(R.id.partner_lobby_top_item_date)).getText().toString());
            assertTrue("the largest expense is listed", laidOutText(root, "Rent"));
            assertTrue("the cash flow is listed", laidOutText(root, "Incomes and expenses of the last 30 days"));
            assertTrue("the insights have their title", laidOutText(root, "Insights"));
            // The budget section, for the account's active budget.
            assertTrue("the budget section is shown", laidOutText(root, StaticDataManager.INSTANCE.getStaticText(5359)));
            // The month's budget tips (twelve in the static data, one a month).
            waitFor(() -> laidOutText(root, StaticDataManager.INSTANCE.getStaticText(4960)));
        } finally {
            controller.destroy();
        }
    }

    /**
     * The cash flow insight opens its page, which the app ships: the page's request through the app's bridge is
     * answered with the insight's details and the budget tool's actions; Back returns to the lobby, which loads
     * its insights again (its list told of each change, so laying it out does not fail). The default account is
     * changed to savings first, as Settings does, and the app stays on 600-123456, whose balance the financial
     * partner's card reads and whose insight the page shows.
     */
    @Test
    public void anInsightsPageShowsItsDetailsAndBackReturnsToTheLobby() throws Exception {
        ActivityController<ActivityContainer> controller = Robolectric.buildActivity(ActivityContainer.class, ContactAfterLoginFragmentTest.home());
        try {
            GeneralNetworkManager.INSTANCE.changeDefaultAccount("12-600-654321").blockingGet();
            ActivityContainer home = openLobby(controller);
            View root = home.getWindow().getDecorView();
            assertTrue("the partner card reads the account the app is on", laidOutText(root, "Your balance is 10930.50"));
            assertTrue(laidOutText(root, "Incomes and expenses of the last 30 days"));
            View insight = textView(root, "Incomes and expenses of the last 30 days");
            while (!insight.hasOnClickListeners()) insight = (View) insight.getParent();
            insight.performClick();
            waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
            Intent page = shadowOf(home).getNextStartedActivityForResult().intent;
            assertEquals(TalviraWrapperActivity.class.getName(), page.getComponent().getClassName());

            ActivityController<TalviraWrapperActivity> pageController = Robolectric.buildActivity(TalviraWrapperActivity.class, page).setup();
            TalviraWrapperActivity wrapper = pageController.get();
            WebView web = webView(wrapper.getWindow().getDecorView());
            assertEquals("file:///android_asset/talviraWebResources/home/home.html", shadowOf(web).getLastLoadedUrl());
            String html;
            try (InputStream in = wrapper.getAssets().open("talviraWebResources/home/home.html")) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            assertTrue("the page asks the bridge", html.contains("TalviraAndroid.sendRequestToPServer"));
            // What the page's script sends when the web view starts it (talvira.startWidget).
            Object bridge = shadowOf(web).getJavascriptInterface("TalviraAndroid");
            bridge.getClass().getMethod("sendRequestToPServer", String.class, String.class).invoke(bridge,
                    "{\"type\":\"getInsight\",\"insightId\":\"" + page.getStringExtra("KEY_INSIGHT_ID") + "\"}", "insightPage1");
            String answered = "javascript:talvira.getJSBridge().handlePServerResponse('";
            waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith(answered));
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url.endsWith("','insightPage1');"));
            JSONObject answer = new JSONObject(new String(Base64.getDecoder().decode(url.substring(answered.length(), url.indexOf("','"))), StandardCharsets.UTF_8));
            assertTrue(answer.getJSONObject("insight").toString().contains("Incomes and expenses of the last 30 days"));
            assertEquals("the insight of the account the app is on", "12-600-123456-cashflow", answer.getJSONObject("insight").getString("insightSerialId"));
            JSONArray actions = answer.getJSONArray("actions");
            assertEquals("5050", actions.getJSONObject(0).getString("navigateTarget"));
            assertEquals("5043", actions.getJSONObject(1).getString("navigateTarget"));

            wrapper.onBackPressed();
            assertTrue(wrapper.isFinishing());
            shadowOf(home).receiveResult(page, shadowOf(wrapper).getResultCode(), shadowOf(wrapper).getResultIntent());
            pageController.destroy();
            waitFor(() -> {
                layOut(root);
                return laidOutText(root, "Rent");
            });
            // The list's animations end before the picture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            list(root).scrollToPosition(0);
            picture(root, "lobby-after-insight.png");
        } finally {
            // the user's default account as bank.json gives it, for the tests that follow in this JVM
            GeneralNetworkManager.INSTANCE.changeDefaultAccount("12-600-123456").blockingGet();
            controller.destroy();
        }
    }

    /** A picture-only insight, listed after the budget tool's row, opens its own insight's page. */
    @Test
    public void aPictureOnlyInsightOpensItsOwnPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalAssistantLobbyAdapter2 adapter = new PersonalAssistantLobbyAdapter2(host, host.getLifecycle(), false, null, null, null, null, null);
        PartnerLobbyItem budget = new PartnerLobbyItem();
        budget.setSectionType(PARTNER_SECTION_TYPE.BUDGET_FLOW1);
        budget.setInsightsItem(new InsightsItem());
        budget.getInsightsItem().setTeaserTemplate("BUDGET_MANAGEMENT");
        PartnerLobbyItem teaser = new PartnerLobbyItem();
        teaser.setInsightsItem(new InsightsItem());
        teaser.getInsightsItem().setTeaserTemplate("image");
        teaser.getInsightsItem().setInsightSerialId("12-600-123456-rent");
        adapter.getMItems().add(budget);
        adapter.getMItems().add(teaser);
        BaseRecyclerAdapter.BaseViewHolder<PartnerLobbyItem> row = null;
        for (int i = 0; i < 2; i++) {
            row = adapter.onCreateViewHolder(new FrameLayout(host), adapter.getItemViewType(i));
            adapter.onBindViewHolder(row, i);
        }
        row.itemView.findViewById(R.id.container_only_pic).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(TalviraWrapperActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("12-600-123456-rent", page.getStringExtra("KEY_INSIGHT_ID"));
        InsightsItem shown = page.getParcelableExtra("KEY_INSIGHT_ITEM");
        assertEquals("the page gets the tapped insight", "12-600-123456-rent", shown == null ? null : shown.getInsightSerialId());
    }

    /** The home with the For you tab open past its intro and terms, its insights listed. */
    private static ActivityContainer openLobby(ActivityController<ActivityContainer> controller) throws Exception {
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
        waitFor(() -> !terms.isShowing() && laidOutText(home.getWindow().getDecorView(), "Rent"));
        return home;
    }

    private static TextView textView(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static WebView webView(View root) {
        if (root instanceof WebView) return (WebView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the list, laid out at a phone's size and scrolled through, shows the text in one of its rows. */
    private static boolean laidOutText(View root, String text) {
        layOut(root);
        if (shownText(root, text)) return true;
        RecyclerView list = findList(root);
        if (list == null || list.getAdapter() == null) return false;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layOut(root);
            if (shownText(root, text)) return true;
        }
        return false;
    }

    private static RecyclerView list(View root) {
        return findList(root);
    }

    private static RecyclerView findList(View root) {
        if (root instanceof RecyclerView && root.getId() == R.id.partner_lobby_list) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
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
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void picture(View root, String name) throws Exception {
        layOut(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/for-you");
        out.mkdirs();
        try (FileOutputStream stream = new FileOutputStream(new File(out, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
