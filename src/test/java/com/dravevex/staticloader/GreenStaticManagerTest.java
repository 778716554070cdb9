package com.dravevex.staticloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.dravevex.staticloader.response.AndroidKeys;
import com.dravevex.staticloader.response.GreenCreditStaticKeys;
import com.google.gson.Gson;
import com.ralraro.network.base.NetworkManagerConfig;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The loans SDK's start: the static manager that LoansSDK's constructor starts (after setting the
 * static server's address) fetches the feature keys (shinyGreenKeys.json under the credit tribe's
 * folder) from the static server and keeps them in GreenStaticDataManager, where the LoansSDK key
 * getters read them.
 */
@RunWith(RobolectricTestRunner.class)
public class GreenStaticManagerTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private MockWebServer server;
    private String staticUrl;

    private static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        staticUrl = NetworkManagerConfig.INSTANCE.getMStaticUrl();
        GreenStaticDataManager.INSTANCE.setMKeys(null);
        // A load that fails after the test has ended must not fail the next one.
        RxJavaPlugins.setErrorHandler(e -> { });
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        server.shutdown();
        // The keys fetched here (the store loan's key off in one) would otherwise be the loans SDK's in later tests,
        // and the static server's address this server's, which is gone.
        NetworkManagerConfig.INSTANCE.setMStaticUrl(staticUrl);
        GreenStaticDataManager.INSTANCE.setMKeys(null);
    }

    @Test
    public void keysFetchedFromTheStaticServerAreKept() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"android\":{\"carLoanKey\":true,\"loanRequestKey\":true,"
                + "\"posLoanKey\":false}}"));
        NetworkManagerConfig.INSTANCE.setMStaticUrl(server.url("/").toString());
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);

        new GreenStaticManager(owner.getLifecycle(), RuntimeEnvironment.getApplication(), state -> Unit.INSTANCE);

        RecordedRequest request = server.takeRequest(WAIT_MS, TimeUnit.MILLISECONDS);
        assertNotNull("no request reached the static server", request);
        assertEquals("GET", request.getMethod());
        assertTrue(request.getPath(), request.getPath().startsWith("/portalserver/mobile/CreditTribe/shinyGreenKeys.json?d="));

        long end = System.currentTimeMillis() + WAIT_MS;
        while (GreenStaticDataManager.INSTANCE.getMKeys() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull("the keys were not kept", GreenStaticDataManager.INSTANCE.getMKeys());
        AndroidKeys keys = GreenStaticDataManager.INSTANCE.getMKeys().getAndroid();
        assertEquals(Boolean.TRUE, keys.getCarLoanKey());
        assertEquals(Boolean.TRUE, keys.getLoanRequestKey());
        assertEquals(Boolean.FALSE, keys.getPosLoanKey());
        assertNull("a key the file leaves out stays unset", keys.getModernizationKey());
    }

    @Test
    public void afterTheKeysTheTextsAreLoadedFromTheShippedAssetsAndSuccessIsReported() throws Exception {
        GreenStaticDataManager.INSTANCE.setMBlackListPhones(null);
        GreenStaticDataManager.INSTANCE.setMBazimFAQ(null);
        GreenStaticDataManager.INSTANCE.setMTextDictionary(null);
        GreenStaticDataManager.INSTANCE.setMGender(null);
        GreenStaticDataManager.INSTANCE.setMAccountTextDictionary(null);
        server.enqueue(new MockResponse().setBody("{\"android\":{\"posLoanKey\":true}}"));
        NetworkManagerConfig.INSTANCE.setMStaticUrl(server.url("/").toString());
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        List<GreenCreditStates> states = new ArrayList<>();

        new GreenStaticManager(owner.getLifecycle(), RuntimeEnvironment.getApplication(), state -> {
            states.add(state);
            return Unit.INSTANCE;
        });

        long end = System.currentTimeMillis() + WAIT_MS;
        // The five files each come back to the main thread from their own io thread, in any order.
        while ((GreenStaticDataManager.INSTANCE.getMBlackListPhones() == null || GreenStaticDataManager.INSTANCE.getMBazimFAQ() == null
                || GreenStaticDataManager.INSTANCE.getMTextDictionary() == null || GreenStaticDataManager.INSTANCE.getMGender() == null
                || GreenStaticDataManager.INSTANCE.getMAccountTextDictionary() == null) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(states.toString(), states.contains(GreenCreditStates.GreenCreditSuccess.INSTANCE));
        assertFalse(states.toString(), states.contains(GreenCreditStates.GreenCreditError.INSTANCE));
        assertNotNull(GreenStaticDataManager.INSTANCE.getMBlackListPhones());
        assertNotNull(GreenStaticDataManager.INSTANCE.getMBazimFAQ());
        assertNotNull(GreenStaticDataManager.INSTANCE.getMTextDictionary());
        assertNotNull(GreenStaticDataManager.INSTANCE.getMGender());
        assertNotNull(GreenStaticDataManager.INSTANCE.getMAccountTextDictionary());
        // The screens' texts and the general error dialog's read from the shipped dictionaries.
        assertEquals("Request a loan", GreenStaticDataManager.INSTANCE.getStaticText(1));
        assertEquals("We can't complete this action", GreenStaticDataManager.INSTANCE.getAccountStaticText(88, RuntimeEnvironment.getApplication()));
        // An id that no dictionary holds reads as empty text.
        assertEquals("", GreenStaticDataManager.INSTANCE.getStaticText(99999));
    }

    @Test
    public void whenTheStaticServerFailsTheSavedKeysAndTheTextsAreLoadedAndSuccessIsReported() throws Exception {
        GreenStaticDataManager.INSTANCE.setMTextDictionary(null);
        new GreenStaticHelper().saveFileToLocalStorage(RuntimeEnvironment.getApplication(), "shinyGreenKeys.json",
                new Gson().fromJson("{\"android\":{\"posLoanKey\":true}}", GreenCreditStaticKeys.class));
        server.enqueue(new MockResponse().setResponseCode(500));
        NetworkManagerConfig.INSTANCE.setMStaticUrl(server.url("/").toString());
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        List<GreenCreditStates> states = new ArrayList<>();

        new GreenStaticManager(owner.getLifecycle(), RuntimeEnvironment.getApplication(), state -> {
            states.add(state);
            return Unit.INSTANCE;
        });

        long end = System.currentTimeMillis() + WAIT_MS;
        while (states.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(states.toString(), 1, states.size());
        assertTrue(states.toString(), states.contains(GreenCreditStates.GreenCreditSuccess.INSTANCE));
        assertEquals(Boolean.TRUE, GreenStaticDataManager.INSTANCE.getMKeys().getAndroid().getPosLoanKey());
        assertNotNull(GreenStaticDataManager.INSTANCE.getMTextDictionary());
    }
}
