package com.branotec.bl.features.generalNetwork;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.profile.viewModel.ProfileState;
import com.branotec.bl.features.profile.viewModel.ProfileViewModel;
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
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing another default account from the profile: ProfileViewModel asks the bank through
 * GeneralNetworkManager.changeDefaultAccount, reports the change as made, and the bank then gives the chosen
 * account as the selected one.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralNetworkManagerTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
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
        // the user's default account as bank.json gives it, for the tests that follow in this JVM
        GeneralNetworkManager.INSTANCE.changeDefaultAccount("12-600-123456").blockingGet();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void theChosenDefaultAccountIsTheBanksSelectedAccount() throws Exception {
        ProfileViewModel viewModel = new ProfileViewModel();
        List<ProfileState> states = new ArrayList<>();
        viewModel.getMPublisher().subscribe(states::add);
        viewModel.changeDefaultAccount("12-600-654321");
        for (int i = 0; i < 60_000 / 20 && states.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(new ProfileState.ChangedDefaultAccount(true, "12-600-654321"), states.isEmpty() ? null : states.get(0));
        String selected = GeneralNetworkManager.INSTANCE.getDefaultAccount().blockingGet().getAccountNumber();
        assertEquals("654321", selected);
    }
}
