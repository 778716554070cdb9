package com.branotec.bl.features.personalAssistant.budgetManagementTool.flow3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.personalAssistant.TalviraWrapperActivity;
import com.branotec.bl.features.personalAssistant.adapter.BudgetManagementLobbyCategoriesAdapter;
import com.branotec.bl.features.personalAssistant.budgetManagementTool.flow1.BudgetManagementFlow1Activity;
import com.branotec.bl.model.BudgetManagementCategoryItem;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.PersonalAssistantEndpoints;

/**
 * The budget categories screen, opened without categories, asks the bank for them and lists those the account
 * spends in: dana01's default account spent only on groceries (the supermarket) in the last three months, so that
 * is the one row, with its monthly average and no budget set.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetManagementLobbyFlow3CategoriesActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        BankServer.shared().reset();
        PersonalAssistantEndpoints.register(BankServer.shared());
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
    public void listsTheCategoriesTheAccountSpendsIn() throws Exception {
        ActivityController<BudgetManagementLobbyFlow3CategoriesActivity> controller =
                Robolectric.buildActivity(BudgetManagementLobbyFlow3CategoriesActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.budget_management_flow3_categories_list);
        BudgetManagementLobbyCategoriesAdapter adapter = (BudgetManagementLobbyCategoriesAdapter) list.getAdapter();
        List<BudgetManagementCategoryItem> rows = new ArrayList<>();
        for (int i = 0; i < WAIT_MS / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            rows.clear();
            for (BudgetManagementCategoryItem item : adapter.getMItems()) {
                if (item.getType() == 3) rows.add(item);
            }
            if (!rows.isEmpty()) break;
            Thread.sleep(20);
        }
        assertEquals(1, rows.size());
        BudgetManagementCategoryItem groceries = rows.get(0);
        assertNotNull(groceries.getData());
        assertEquals("Groceries", groceries.getCategoryName());
        // 612.40 spent in three months; with no budget set the row shows the average (bar type 5) and opens
        // the budget's setting (flow 1), not its editing.
        assertEquals("204.13", groceries.getCategoryAmount());
        assertEquals(5, groceries.getViewType());
        assertEquals(Boolean.FALSE, groceries.isEditable());
        controller.destroy();
    }

    /**
     * An insight's page's "Set a budget" (target 5043) opens the categories; the groceries row sets a budget: 1500
     * is refused with the maximum (twice the monthly average of 204.13), and 300, above the average, is kept once
     * confirmed, so that the categories list it as the groceries' budget.
     */
    @Test
    public void theInsightsPageSetsAGroceriesBudget() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), TalviraWrapperActivity.class).putExtra("KEY_INSIGHT_ID", "12-600-123456-cashflow");
        ActivityController<TalviraWrapperActivity> pageController = Robolectric.buildActivity(TalviraWrapperActivity.class, page).setup();
        pageController.get().navigateToPage(new JSONObject("{\"data\":{\"navigateTarget\":\"5043\"}}"));
        Intent toCategories = shadowOf(pageController.get()).getNextStartedActivity();
        assertEquals(BudgetManagementLobbyFlow3CategoriesActivity.class.getName(), toCategories.getComponent().getClassName());
        ActivityController<BudgetManagementLobbyFlow3CategoriesActivity> categories = Robolectric.buildActivity(BudgetManagementLobbyFlow3CategoriesActivity.class, toCategories).setup();
        BudgetManagementCategoryItem groceries = groceries(categories.get());
        RecyclerView list = categories.get().findViewById(R.id.budget_management_flow3_categories_list);
        layOut(categories.get().getWindow().getDecorView());
        BudgetManagementLobbyCategoriesAdapter adapter = (BudgetManagementLobbyCategoriesAdapter) list.getAdapter();
        list.findViewHolderForAdapterPosition(adapter.getMItems().indexOf(groceries)).itemView.performClick();
        Intent toFlow1 = shadowOf(categories.get()).getNextStartedActivity();
        assertNotNull("the groceries row opens the budget's setting", toFlow1);

        ActivityController<BudgetManagementFlow1Activity> flow1 = Robolectric.buildActivity(BudgetManagementFlow1Activity.class, toFlow1).setup();
        BudgetManagementFlow1Activity setting = flow1.get();
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomBarView) setting.findViewById(R.id.budget_management_flow1_step1_button)).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        waitFor(() -> setting.findViewById(R.id.budget_management_flow1_step2_amount) != null);
        CurrencyEditText amount = setting.findViewById(R.id.budget_management_flow1_step2_amount);
        BottomBarView next = setting.findViewById(R.id.budget_management_flow1_step2_button);
        amount.mEditText.setText("1500");
        next.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        assertEquals(View.VISIBLE, amount.mErrorText.getVisibility());
        assertTrue("the maximum is shown: " + amount.mErrorText.getText(), amount.mErrorText.getText().toString().contains("408.26"));

        amount.mEditText.setText("300");
        next.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((BottomBarView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_with_lottie_title_and_content_buttons))
                .getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        categories.destroy();
        waitFor(() -> {
            try {
                BudgetManagementLobbyFlow3CategoriesActivity again = Robolectric.buildActivity(BudgetManagementLobbyFlow3CategoriesActivity.class).setup().get();
                BudgetManagementCategoryItem row = groceries(again);
                return row.getData().getBudgetAmount() != null && row.getData().getBudgetAmount() == 300f;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        flow1.destroy();
        pageController.destroy();
    }

    /** The groceries row, once the categories screen listed what the account spends in. */
    private static BudgetManagementCategoryItem groceries(BudgetManagementLobbyFlow3CategoriesActivity screen) throws InterruptedException {
        BudgetManagementLobbyCategoriesAdapter adapter = (BudgetManagementLobbyCategoriesAdapter)
                ((RecyclerView) screen.findViewById(R.id.budget_management_flow3_categories_list)).getAdapter();
        for (int i = 0; i < WAIT_MS / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (BudgetManagementCategoryItem item : adapter.getMItems()) {
                if (item.getData() != null && "CG10000".equals(item.getData().getBudgetKey())) return item;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no groceries row");
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < WAIT_MS / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
