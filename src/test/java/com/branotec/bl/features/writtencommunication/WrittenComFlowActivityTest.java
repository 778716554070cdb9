package com.branotec.bl.features.writtencommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.BankApp;
import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.model.response.writtencom.ParametersList;
import com.branotec.bl.model.response.writtencom.ThirdLevelListItem;
import com.branotec.bl.model.writtencom.Child;
import com.branotec.bl.data.UserDataManager;
import com.branotec.bl.features.writtencommunication.adapter.WrittenComStatusAdapter;
import com.branotec.bl.model.response.writtencom.WrittenComStatusItemResponse;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.BankServer;
import stubserver.WrittenComEndpoints;

/**
 * A written request, opened from the category screen (the stand-in catalog's "Current account" category
 * with its balance confirmation, as the lobby hands it on): tapping the request type opens the request flow,
 * the customer writes the request, attaches a file picked from the phone's files and sends it, the finish step shows
 * once the bank has opened it and taken the file, the status list shows the request under its own type, and the bank
 * keeps its text and its file.
 */
@RunWith(RobolectricTestRunner.class)
public class WrittenComFlowActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private String url;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        WrittenComEndpoints.register(BankServer.shared());
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        cookie = login.getHeaderField("Set-Cookie");
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), cookie));
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        UserDataManager.INSTANCE.setTodayDate(null);
        AppStatics.clear();
    }

    private static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void sendsTheRequestFromTheCategoryScreen() throws Exception {
        // The request type's parameters as the bank's catalog gives them to the category screen.
        HttpURLConnection activities = (HttpURLConnection) new URL(url
                + "ServerServices/digital-docs/catalog/activities?firstLevelRequestTypeCode=10").openConnection();
        activities.setRequestProperty("Cookie", cookie.split(";")[0]);
        ParametersList parameters;
        try (InputStream in = activities.getInputStream()) {
            parameters = new Gson().fromJson(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("activityDataList").get(0).getAsJsonObject()
                    .getAsJsonArray("thirdLevelList").get(1).getAsJsonObject().get("parametersList"), ParametersList.class);
        }
        ArrayList<ThirdLevelListItem> types = new ArrayList<>();
        types.add(new ThirdLevelListItem("Balance confirmation", 1002, parameters, false));
        Child child = new Child("Account confirmations", 101, null, 10, types, false, false, false, 101, false, "Current account");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WrittenComCategoryActivity.class).putExtra("flrtc", child);
        WrittenComCategoryActivity category = Robolectric.buildActivity(WrittenComCategoryActivity.class, open).setup().get();
        RecyclerView list = category.findViewById(R.id.written_com_category_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_written_com_step1_catalog).performClick();
        idle(200);
        Intent started = shadowOf(category).getNextStartedActivity();
        assertEquals(WrittenComFlowActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<WrittenComFlowActivity> controller = Robolectric.buildActivity(WrittenComFlowActivity.class, started).setup();
        WrittenComFlowActivity flow = controller.get();
        idle(200);
        EditText details = flow.findViewById(R.id.written_com_system_name3_edit_box);
        // The text box's hint says what a balance confirmation request should tell the bank.
        assertEquals("Tell us which account, the date the balance is to be confirmed on and who the confirmation is to be addressed to.",
                String.valueOf(details.getHint()));
        details.setText("Please send a balance confirmation of my account.");
        // She attaches a statement from the phone's files: the picker answers with the file's content address.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // (the test JVM can't close a provider's file descriptor, so the file's bytes are read from a stream)
        File statement = new File(new File(flow.getCacheDir(), "images"), "statement.pdf");
        statement.getParentFile().mkdirs();
        Files.write(statement.toPath(), "%PDF-1.4 account statement".getBytes(StandardCharsets.UTF_8));
        Uri picked = FileProvider.getUriForFile(flow, BankApp.Companion.getSharingFileProviderPath(), statement);
        shadowOf(flow.getContentResolver()).registerInputStream(picked, Files.newInputStream(statement.toPath()));
        flow.findViewById(R.id.written_com_system_name3_add_docs_container).performClick();
        idle(200);
        shadowOf(flow).receiveResult(shadowOf(flow).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        RecyclerView files = flow.findViewById(R.id.written_com_system_name3_file_list);
        for (int i = 0; i < WAIT_MS / 20 && (files.getAdapter() == null || files.getAdapter().getItemCount() == 0); i++) idle(20);
        // And a second statement whose Hebrew name, URL-encoded, is longer than the 160 characters the upload sends.
        File hebrew = new File(statement.getParentFile(), "דף-חשבון-עובר-ושב-של-דנה-לחודשים-ינואר-פברואר.pdf");
        Files.write(hebrew.toPath(), "%PDF-1.4 current account statement".getBytes(StandardCharsets.UTF_8));
        Uri pickedHebrew = FileProvider.getUriForFile(flow, BankApp.Companion.getSharingFileProviderPath(), hebrew);
        shadowOf(flow.getContentResolver()).registerInputStream(pickedHebrew, Files.newInputStream(hebrew.toPath()));
        idle(1000);
        flow.findViewById(R.id.written_com_system_name3_add_docs_container).performClick();
        idle(200);
        shadowOf(flow).receiveResult(shadowOf(flow).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(pickedHebrew));
        for (int i = 0; i < WAIT_MS / 20 && files.getAdapter().getItemCount() < 2; i++) idle(20);
        BottomBarView next = flow.findViewById(R.id.written_com_system_name3_buttons);
        next.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        View finishTitle = null;
        View finishShimmer = null;
        // The flow builds all its pages at once and the title shows from its layout on; its shimmer goes once the bank took the request.
        for (int i = 0; i < WAIT_MS / 20 && (finishShimmer == null || finishShimmer.getVisibility() != View.GONE); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            finishTitle = flow.findViewById(R.id.written_com_finish_title);
            finishShimmer = flow.findViewById(R.id.written_com_finish_title_shimmer);
        }
        assertEquals(View.VISIBLE, finishTitle.getVisibility());
        assertEquals("Your request was sent: Balance confirmation", ((TextView) finishTitle).getText().toString());
        controller.destroy();

        // The request sent is in the status list, waiting for the bank's treatment.
        UserDataManager.INSTANCE.setTodayDate(LocalDate.now() + "T08:00:00.000Z");
        WrittenComStatusActivity status = Robolectric.buildActivity(WrittenComStatusActivity.class).setup().get();
        List<String> subjects = new ArrayList<>();
        String serial = null;
        for (int i = 0; i < WAIT_MS / 20 && !subjects.contains("Balance confirmation"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            subjects.clear();
            WrittenComStatusAdapter adapter = (WrittenComStatusAdapter) status.getMList().getAdapter();
            if (adapter == null) continue;
            for (WrittenComStatusItemResponse item : adapter.getMItems()) {
                subjects.add(item.getEmailSubject());
                if ("Balance confirmation".equals(item.getEmailSubject())) serial = item.getRequestSerialId();
            }
        }
        assertTrue(subjects.toString(), subjects.contains("Balance confirmation"));
        // The request's correspondence opens with the text she wrote and the file she attached.
        HttpURLConnection thread = (HttpURLConnection) new URL(url
                + "ServerServices/digital-docs/v1/correspondence-retriever?requestSerialId=" + serial).openConnection();
        thread.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = thread.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(body, body.contains("Please send a balance confirmation of my account."));
            assertTrue(body, body.contains("\"fileName\":\"statement.pdf\""));
            // The name is cut on a whole letter, so the bank can decode it.
            assertTrue(body, body.contains("\"fileName\":\"דף-חשבון-עובר-ושב-של-דנה-לחודשי.pdf\""));
        }
    }
}
