package com.branotec.bl.features.otp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branotec.bl.BankApp;
import com.branotec.bl.data.InitServerConfig;
import com.branotec.bl.features.auth.login.implementations.CaLoginImpl;
import com.branotec.networkmanager.callbacks.BranotecException;
import com.branotec.networkmanager.model.CaResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankServer;
import stubserver.LoginPartRoutes;

/**
 * The step-up OTP of a logged-in user through the calls the OTP dialog's view model makes
 * (OtpNetworkManager.initOtp / verifyOtp with the stronger-call flow and state): the code sent to
 * the user's phone is accepted, another one is refused with a CA error.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpNetworkManagerTest {

    @Before
    public void logIn() throws Exception {
        BankServer server = BankServer.shared();
        server.reset();
        String url = server.getUrl();
        BankApp.Companion.setSdkInit(false);
        BankApp.Companion.initServerConfig(new InitServerConfig(url, url, url, "prod", "portalserver/mobile/AccountV3/", "41.4.1"));
        assertNull(new CaLoginImpl().tryCaLogin("dana01", "Dana1234", "106402333", "", "", "", false, "").blockingGet().getError());
    }

    @Test
    public void theCodeSentToThePhoneIsAcceptedAndAnotherIsRefused() {
        OtpNetworkManager otp = new OtpNetworkManager();
        otp.initOtp("sms", "stepup", "STEPUPOTP", "").blockingGet();
        String sent = LoginPartRoutes.lastCodeSentTo("dana01");
        assertNotNull(sent);

        String wrong = sent.equals("00000") ? "11111" : "00000";
        CaResponse refused = null;
        Throwable error = null;
        try {
            refused = otp.verifyOtp(wrong, "stepup", "STEPUPOTP").blockingGet();
        } catch (RuntimeException e) {
            error = e instanceof BranotecException ? e : e.getCause();
        }
        if (refused != null) {
            assertNotNull(refused.getError());
        } else {
            assertTrue(error instanceof BranotecException);
            assertEquals(6, ((BranotecException) error).getExceptionType());
        }

        assertNull(otp.verifyOtp(sent, "stepup", "STEPUPOTP").blockingGet().getError());
    }
}
