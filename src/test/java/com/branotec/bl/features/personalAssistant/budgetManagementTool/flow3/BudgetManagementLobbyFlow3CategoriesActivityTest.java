package com.branotec.bl.features.personalAssistant.budgetManagementTool.flow3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.personalAssistant.adapter.BudgetManagementLobbyCategoriesAdapter;
import com.branotec.bl.model.BudgetManagementCategoryItem;
import com.branotec.networkmanager.SessionManager;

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
import stubserver.F14Endpoints;

/**
 * The budget categories screen, opened without categories, asks the bank for them and lists those the account
 * spends in: dana01's default account spent only on groceries (the supermarket) in the last three months, so that
 * is the one row, with its monthly average and no budget set.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetManagementLobbyFlow3CategoriesActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        BankServer.shared().reset();
        F14Endpoints.register(BankServer.shared());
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
        for (int i = 0; i < 250; i++) {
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
}
