package com.branotec.bl.features.flows.generatePhoneNumberCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branotec.bl.BankApp;
import com.branotec.bl.data.InitServerConfig;
import com.branotec.bl.features.flows.generatePhoneNumberCode.viewModel.GeneratePhoneNumberCodeVM;
import com.branotec.bl.features.flows.generatePhoneNumberCode.viewModel.GeneratePhoneNumberState;
import com.branotec.bl.model.response.GeneratePhoneNumberCode.GeneratePhoneNumberRespone;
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

/** Generating a phone-identification code: the view model asks the bank and publishes the code it gets. */
@RunWith(RobolectricTestRunner.class)
public class GeneratePhoneNumberCodeVMTest {

    private String url;

    @Before
    public void setUp() throws Exception {
        BankServer server = BankServer.shared();
        url = server.getUrl().endsWith("/") ? server.getUrl() : server.getUrl() + "/";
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
        Cookie session = Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie"));
        SessionManager.getInstance().setCaCookie(session);
    }

    @Test
    public void loadPublishesTheCodeTheBankGenerated() throws Exception {
        GeneratePhoneNumberCodeVM vm = new GeneratePhoneNumberCodeVM();
        vm.load();
        for (int i = 0; i < 60_000 / 20 && vm.getMLiveData().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        GeneratePhoneNumberState state = vm.getMLiveData().getValue();
        assertTrue(String.valueOf(state), state instanceof GeneratePhoneNumberState.OnSuccess);
        GeneratePhoneNumberRespone code = ((GeneratePhoneNumberState.OnSuccess) state).getData();
        assertNotNull(code.getVerificationPassword());
        assertTrue(code.getVerificationPassword() >= 100000 && code.getVerificationPassword() <= 999999);
        assertEquals(String.valueOf(code.getVerificationPassword()), code.getFullDisplayVerificationPassword());
    }
}
