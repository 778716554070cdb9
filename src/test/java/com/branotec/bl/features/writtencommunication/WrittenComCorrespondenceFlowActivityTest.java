package com.branotec.bl.features.writtencommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.data.UserDataManager;
import com.branotec.bl.features.writtencommunication.adapter.WrittenComCorrespondenceAdapter;
import com.branotec.bl.features.writtencommunication.adapter.WrittenComStatusAdapter;
import com.branotec.bl.features.writtencommunication.adapter.WrittenCorrespondenceAdapterItem;
import com.branotec.bl.model.response.writtencom.WrittenComStatusItemResponse;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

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
 * A request's correspondence, opened as the status screen opens it (the request in the "DATA_ITEM" extra):
 * the thread opens with the bank's note on dana01's cheque 100231 (bank.json), and closing the request sends
 * the dialog call, after which the flow ends with result 20, the bank holds the request as closed and the status
 * list shows it closed.
 */
@RunWith(RobolectricTestRunner.class)
public class WrittenComCorrespondenceFlowActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private static final String SERIAL = "12-600-123456-100231";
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

    @Test
    public void showsTheThreadAndClosesTheRequest() throws Exception {
        WrittenComStatusItemResponse item = new WrittenComStatusItemResponse(null, SERIAL, SERIAL, null,
                "Cheque 100231 cleared", 1, 0, 5, "Handled", null, null, 0, 1, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrittenComCorrespondenceFlowActivity.class)
                .putExtra("DATA_ITEM", item);
        ActivityController<WrittenComCorrespondenceFlowActivity> controller =
                Robolectric.buildActivity(WrittenComCorrespondenceFlowActivity.class, intent).setup();
        WrittenComCorrespondenceFlowActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.writtenComRecyclerView);
        String text = null;
        for (int i = 0; i < WAIT_MS / 20 && text == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            WrittenComCorrespondenceAdapter adapter = (WrittenComCorrespondenceAdapter) list.getAdapter();
            if (adapter == null) continue;
            for (WrittenCorrespondenceAdapterItem row : adapter.getMItems()) {
                if (row.getTimestamp() != null) text = row.getText();
            }
        }
        assertEquals("Cheque 100231 of -950.0 is cleared.", text);

        BottomBarView buttons = activity.findViewById(R.id.written_com_button_view);
        buttons.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        for (int i = 0; i < WAIT_MS / 20 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals(20, shadowOf(activity).getResultCode());

        HttpURLConnection thread = (HttpURLConnection) new URL(url
                + "ServerServices/digital-docs/v1/correspondence-retriever?requestSerialId=" + SERIAL).openConnection();
        thread.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = thread.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(body, body.contains("\"statusCode\":2"));
        }
        controller.destroy();

        UserDataManager.INSTANCE.setTodayDate(LocalDate.now() + "T08:00:00.000Z");
        WrittenComStatusActivity status = Robolectric.buildActivity(WrittenComStatusActivity.class).setup().get();
        WrittenComStatusItemResponse listed = null;
        for (int i = 0; i < WAIT_MS / 20 && listed == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            WrittenComStatusAdapter adapter = (WrittenComStatusAdapter) status.getMList().getAdapter();
            if (adapter == null) continue;
            for (WrittenComStatusItemResponse row : adapter.getMItems()) {
                if (SERIAL.equals(row.getRequestSerialId())) listed = row;
            }
        }
        assertEquals("Closed", listed.getRequestTreatmentModeDesc());
    }
}
