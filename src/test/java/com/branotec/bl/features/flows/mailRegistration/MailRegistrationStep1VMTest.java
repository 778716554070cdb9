package com.branotec.bl.features.flows.mailRegistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.branotec.bl.BankApp;
import com.branotec.bl.data.InitServerConfig;
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationState;
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationStep1VM;
import com.branotec.bl.model.pullpullatur.MailRegistrationPopulate;
import com.branotec.bl.model.response.marketingMail.MailInitResponse;
import com.branotec.bl.model.response.marketingMail.PhoneListItem;
import com.branotec.networkmanager.SessionManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankServer;

/** Registering for marketing mail, first step: the view model loads the addresses the bank holds for the customer. */
@RunWith(RobolectricTestRunner.class)
public class MailRegistrationStep1VMTest {

    @Before
    public void setUp() throws Exception {
        BankServer server = BankServer.shared();
        String url = server.getUrl().endsWith("/") ? server.getUrl() : server.getUrl() + "/";
        BankApp.Companion.setSdkInit(false);
        BankApp.Companion.initServerConfig(new InitServerConfig(url, url, url, "prod", "portalserver/mobile/AccountV3/", null));
        // Logged in as the app's login does: the session cookie the bank sets is kept as the CA cookie.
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

    @Test
    public void loadPublishesTheCustomersPhoneForTheMarketingChoice() throws Exception {
        MailRegistrationStep1VM vm = new MailRegistrationStep1VM();
        vm.load(new MutableLiveData<>(new MailRegistrationPopulate()));
        assertTrue(vm.getMLiveData().getValue() instanceof MailRegistrationState.Loading);
        for (int i = 0; i < 250 && vm.getMLiveData().getValue() instanceof MailRegistrationState.Loading; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        MailRegistrationState state = vm.getMLiveData().getValue();
        assertTrue(String.valueOf(state), state instanceof MailRegistrationState.SuccessInit);
        MailInitResponse init = ((MailRegistrationState.SuccessInit) state).getData();
        assertEquals(init, vm.getMailInitResponse());
        assertEquals(1, init.getPhoneList().size());
        PhoneListItem phone = init.getPhoneList().get(0);
        assertEquals("050", phone.getPhoneNumberPrefix());
        assertEquals("1234567", phone.getPhoneNumber());
        assertTrue(init.getMailList().isEmpty());
    }
}
