package com.branotec.bl.features.auth.login.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branotec.bl.BankApp;
import com.branotec.bl.data.InitServerConfig;
import com.branotec.bl.features.auth.postlogin.postlogindata.GeneralInitiationNetworkManager;
import com.branotec.bl.model.response.postLogin.InitiationData;
import com.branotec.networkmanager.callbacks.BranotecException;
import com.branotec.networkmanager.model.CaResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankServer;

/**
 * Logging in with the app's login calls (CaLoginImpl, which the login screen's view model uses)
 * against the bank server stand-in: the right password opens a session in which the post-login
 * initiation data of that user loads; a wrong one is refused with the CA error the login screen
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CaLoginImplTest {

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        BankServer server = BankServer.shared();
        server.reset();
        String url = server.getUrl();
        BankApp.Companion.setSdkInit(false);
        BankApp.Companion.initServerConfig(new InitServerConfig(url, url, url, "prod", "portalserver/mobile/AccountV3/", "41.4.1"));
    }

    @Test
    public void theRightPasswordOpensASessionWithTheUsersData() {
        CaResponse login = new CaLoginImpl().tryCaLogin("dana01", "Dana1234", "106402333", "", "", "", false, "")
                .blockingGet();
        assertNull(login.getError());

        InitiationData data = GeneralInitiationNetworkManager.INSTANCE.getInitiationData().blockingGet();
        assertNotNull(data.getPartyInfo());
        assertEquals("Dana", data.getPartyInfo().getPartyFirstName());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        CaResponse login = null;
        Throwable error = null;
        try {
            login = new CaLoginImpl().tryCaLogin("dana01", "Wrong123", "106402333", "", "", "", false, "").blockingGet();
        } catch (RuntimeException e) {
            error = e instanceof BranotecException ? e : e.getCause();
        }
        if (login != null) {
            assertEquals("1.6", login.getError().getErrCode());
        } else {
            assertTrue(error instanceof BranotecException);
            assertEquals(6, ((BranotecException) error).getExceptionType());
        }
    }
}
