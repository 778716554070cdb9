package com.branotec.bl.features.flows.mailRegistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.mailRegistration.steps.MailRegistrationStep1;
import com.branotec.bl.model.response.marketingMail.PhoneListItem;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.BaseEditText;
import com.branotec.utils.widgets.view.BottomBarView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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

/**
 * Registering for the bank's marketing mail, as the profile screen starts it (ProfileFragment.startFlow with a
 * plain intent of MailRegistrationActivity; NavigatorHelper does not handle the MAIL_REGISTRATION action): the
 * first step offers the phone and e-mail the bank (stand-in) holds for dana01; she keeps both switches on, gives that phone
 * and her e-mail, goes on through the agreement document to the summary, which shows both, and the bank then
 * holds her approval with the phone and the e-mail chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class MailRegistrationActivityTest {

    private ActivityController<MailRegistrationActivity> controller;
    private String url;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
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
        if (controller != null) controller.destroy();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void registeringHasTheBankHoldTheApprovalAndTheAddressesChosen() throws Exception {
        controller = Robolectric.buildActivity(MailRegistrationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MailRegistrationActivity.class)).setup();
        MailRegistrationActivity activity = controller.get();
        MailRegistrationStep1 step1 = (MailRegistrationStep1) activity.getListOfFragments().get(0).getMFrag();
        // The step shows its fields once the bank's addresses arrive.
        waitFor(() -> step1.getViewModel().getMailInitResponse() != null
                && activity.findViewById(R.id.mMRIInitButtonsView).getVisibility() == View.VISIBLE);
        PhoneListItem phone = step1.getViewModel().getMailInitResponse().getPhoneList().get(0);
        assertEquals("0501234567", phone.getFullPhoneNumber());
        assertEquals("the e-mail on file is offered", "dana.levi@example.com",
                step1.getViewModel().getMailInitResponse().getMailList().get(0).getEmailAddress());

        ((BaseEditText) activity.findViewById(R.id.mMRIInitPickPhoneNumber)).mEditText.setText(phone.getFullPhoneNumber());
        ((BaseEditText) activity.findViewById(R.id.mMRIInitPickEmail)).mEditText.setText("dana.levi@example.com");
        ((BottomBarView) activity.findViewById(R.id.mMRIInitButtonsView)).getMLeftClicked().invoke(null);
        ViewPager pager = activity.findViewById(R.id.marketingPager);
        // The agreement step, once its document has come from the bank.
        waitFor(() -> pager.getCurrentItem() == 1 && activity.findViewById(R.id.general_pdf_agreement).getVisibility() == View.VISIBLE);
        ((BottomBarView) activity.findViewById(R.id.general_pdf_bottom_bar_view)).getMLeftClicked().invoke(null);

        TextView email = activity.findViewById(R.id.mMRSFRSecondMethod);
        // Only the bank's answer fills in the summary.
        waitFor(() -> pager.getCurrentItem() == 2 && email.getText().toString().equals("dana.levi@example.com"));
        String phoneShown = ((TextView) activity.findViewById(R.id.mMRSFRFirstMethod)).getText().toString();
        assertEquals("0501234567", phoneShown.replaceAll("[^0-9]", ""));

        JsonObject held = JsonParser.parseString(get("general/parties/self/marketingMail/clientAdresses")).getAsJsonObject();
        assertEquals(1, held.get("partyCommercialsApprovalCode").getAsInt());
        JsonObject heldPhone = held.getAsJsonArray("phoneList").get(0).getAsJsonObject();
        assertEquals("0501234567", heldPhone.get("fullPhoneNumber").getAsString());
        assertEquals(1, heldPhone.get("selectedRowSwitch").getAsInt());
        JsonElement heldEmail = held.getAsJsonArray("mailList").get(0);
        assertEquals("dana.levi@example.com", heldEmail.getAsJsonObject().get("emailAddress").getAsString());
        assertEquals(1, heldEmail.getAsJsonObject().get("selectedRowSwitch").getAsInt());
    }

    private String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "ServerServices/" + path).openConnection();
        connection.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
