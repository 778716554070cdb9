package com.valvinia.commonbankappservices.openaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.branotec.bl.features.common.AppStatics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.OldScreens;
import com.valvinia.mobile.ui.custom.PdfButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.BankServer;
import stubserver.WebMailAndServletsEndpoints;

/**
 * Step 1 of opening an account opens with the video help desk's hours from the bank server stand-in: while the
 * desk works it offers the phone and ID form under the desk's title, else it says the desk is closed. The start
 * screen's video choice opens step 1; steps 2 to 4 show the branch, account and customer their caller hands on;
 * a document of step 3, tapped, is saved and opened in a viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountStep1Test {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.load();
        server = BankServer.shared();
        WebMailAndServletsEndpoints.register(server);
        // The account-opening servlet is on the join server, whose address is the registration server's.
        Field join = ServerConfig.class.getDeclaredField("baseToastUrl");
        join.setAccessible(true);
        join.set(ServerConfig.getInstance(), server.getUrl().replaceAll("/$", ""));
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void opensWithTheHelpDesksHours() throws Exception {
        CreateAccountStep1 activity = OldScreens.startShowing(CreateAccountStep1.class);
        View form = activity.findViewById(R.id.CAS1_otp_layout);
        View closed = activity.findViewById(R.id.CAS1_service_na_layout);
        JsonObject hours = hours();
        boolean open = hours.get("helpDeskIsActive").getAsBoolean();
        View shown = open ? form : closed;
        View hidden = open ? closed : form;
        for (int i = 0; i < 60_000 / 50 && (shown.getVisibility() != View.VISIBLE || hidden.getVisibility() != View.GONE); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(View.GONE, hidden.getVisibility());
        TextView title = activity.findViewById(open ? R.id.CAS1_title : R.id.CAS1_service_na);
        assertEquals(hours.get(open ? "screenTitle" : "naCentralTitle").getAsString(), title.getText().toString());
    }

    private JsonObject hours() throws Exception {
        String base = server.getUrl().endsWith("/") ? server.getUrl() : server.getUrl() + "/";
        try (InputStream in = new URL(base + "accountOG2Cellular/OpenAccountCellularServlet?operationType=checkVideoChatHours").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("responseContent");
        }
    }

    @Test
    public void startsVideoChoiceOpensStep1() throws Exception {
        CreateAccountStart activity = OldScreens.startShowing(CreateAccountStart.class);
        activity.findViewById(R.id.start_account_to_video_conversation).performClick();
        assertEquals(CreateAccountStep1.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void steps2To4ShowTheNewAccount() {
        Intent account = new Intent().putExtra("BankId", "12").putExtra("BranchNumber", "601")
                .putExtra("AccountNumber", "123456").putExtra("BranchCityName", "Haifa").putExtra("CustomerFullName", "Dana Levi");
        CreateAccountStep2 step2 = Robolectric.buildActivity(CreateAccountStep2.class,
                new Intent(account).setClass(RuntimeEnvironment.getApplication(), CreateAccountStep2.class)).setup().get();
        assertTrue(OldScreens.shows(step2, "601") && OldScreens.shows(step2, "Haifa") && OldScreens.shows(step2, "123456"));
        CreateAccountStep3 step3 = Robolectric.buildActivity(CreateAccountStep3.class,
                new Intent(account).setClass(RuntimeEnvironment.getApplication(), CreateAccountStep3.class)).setup().get();
        assertTrue(OldScreens.shows(step3, "Dana Levi"));
        CreateAccountStep4 step4 = Robolectric.buildActivity(CreateAccountStep4.class,
                new Intent(account).setClass(RuntimeEnvironment.getApplication(), CreateAccountStep4.class)).setup().get();
        assertTrue(OldScreens.shows(step4, "601") && OldScreens.shows(step4, "123456"));
        step4.findViewById(R.id.CAS4_to_new_account).performClick();
        assertTrue(step4.isFinishing());
    }

    @Test
    public void step3DocumentOpensInAViewer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreateAccountStep3 step3 = Robolectric.buildActivity(CreateAccountStep3.class,
                new Intent().putExtra("CustomerFullName", "Dana Levi").setClass(RuntimeEnvironment.getApplication(), CreateAccountStep3.class)).setup().get();
        PdfButton document = new PdfButton(step3, "terms", "%PDF-1.4".getBytes(StandardCharsets.UTF_8), "approved");
        document.findViewById(R.id.pdf_image).performClick();
        // The documents folder of the app's cache does not exist before its first document.
        assertTrue(new File(step3.getCacheDir(), "documents/terms.pdf").length() > 0);
        Intent viewer = shadowOf(step3).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("content", viewer.getData().getScheme());
    }
}
