package com.velvitra;

import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.velvitra.api.network.base.NetworkManagerConfig;
import com.velvitra.features.flows.blockMyCreditCard.BlockMyCreditCardLobby;
import com.velvitra.features.flows.concentrationLimitCreditCard.ConcentrationLimitCreditCardLobby;
import com.velvitra.features.flows.increaseCredit.IncreaseCreditLimitLobby;
import com.velvitra.features.flows.orderCreditCard.OrderCreditCardLobby;
import com.velvitra.features.flows.redemptionCreditCard.RedemptionCreditCardIntro;
import com.velvitra.features.flows.redemptionCreditCard.RedemptionCreditCardLobby;
import com.velvitra.features.flows.trackerCreditCard.TrackerCreditCardLobby;
import com.velvitra.base.model.CreditCardUserData;
import com.velvitra.staticloader.CreditCardSdkStates;
import com.velvitra.staticloader.CreditCardStaticDataManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BankServer;

/**
 * The card SDK as the app starts it: CreditCardSDK loads the texts and keys from the bank server
 * stand-in's static files, and each of its intent builders opens its flow on the first screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CreditCardSdkTest {

    private final List<CreditCardSdkStates> states = new CopyOnWriteArrayList<>();
    private LifecycleRegistry lifecycle;
    private LifecycleOwner owner;
    private String url;

    @Before
    public void setUp() throws Exception {
        BankServer server = BankServer.shared();
        url = server.getUrl().endsWith("/") ? server.getUrl() : server.getUrl() + "/";
        owner = new LifecycleOwner() {
            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return lifecycle;
            }
        };
        lifecycle = LifecycleRegistry.createUnsafe(owner);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
    }

    @After
    public void tearDown() {
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        CreditCardStaticDataManager.INSTANCE.clearAll();
    }

    private void startSdk() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        new CreditCardSDK(lifecycle, context, url, url, url, false, state -> {
            states.add(state);
            return Unit.INSTANCE;
        });
        CardSdkManagers.rebuild();
        for (int i = 0; i < 60_000 / 20 && states.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    // V0: the SDK's start - the base URLs, and the texts and flow keys from the static server.
    @Test
    public void sdkLoadsTextsAndKeysFromStaticServer() throws Exception {
        startSdk();
        assertEquals(CreditCardSdkStates.CardStaticSuccess.INSTANCE, states.get(0));
        assertEquals(url, NetworkManagerConfig.INSTANCE.getMBaseUrl());
        assertEquals("Credit cards", CreditCardStaticDataManager.INSTANCE.getStaticText(1));
        assertNotNull(CreditCardStaticDataManager.INSTANCE.getMKeys());
    }

    private Fragment firstScreen(Intent intent) throws InterruptedException {
        startSdk();
        @SuppressWarnings("unchecked")
        Class<? extends AppCompatActivity> flow = (Class<? extends AppCompatActivity>) classOf(intent);
        AppCompatActivity activity = Robolectric.buildActivity(flow, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dana", CreditCardUserData.INSTANCE.getPartyNickName());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded()) return fragment;
        }
        return null;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    // V1: increase a card's credit limit - the flow opens on the card lobby.
    @Test
    public void increaseFlowOpensOnLobby() throws Exception {
        assertTrue(firstScreen(CreditCardSDK.Companion.getIncreaseCreditInCard(app(), "Dana", false)) instanceof IncreaseCreditLimitLobby);
    }

    // V2: the cards' credit concentration - the flow opens on its lobby.
    @Test
    public void concentrationFlowOpensOnLobby() throws Exception {
        assertTrue(firstScreen(CreditCardSDK.Companion.getConcentrationLimitCreditCardInCard(app(), "Dana", false, null)) instanceof ConcentrationLimitCreditCardLobby);
    }

    // V3: early repayment of card credit - a first run opens on the intro.
    @Test
    public void redemptionFlowOpensOnIntro() throws Exception {
        assertTrue(firstScreen(CreditCardSDK.Companion.getRedemptionCreditInCard(app(), "Dana", false)) instanceof RedemptionCreditCardIntro);
    }

    // V3: once the intro has been shown (its check box ticked), the flow skips it and opens on the lobby.
    @Test
    public void redemptionFlowSkipsIntroOnceShown() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("DISPLAY_REDEMPTION_INTRO", false).commit();
        assertTrue(firstScreen(CreditCardSDK.Companion.getRedemptionCreditInCard(app(), "Dana", false)) instanceof RedemptionCreditCardLobby);
    }

    // V4: the card status tracker - the flow opens on the cards lobby.
    @Test
    public void trackerFlowOpensOnLobby() throws Exception {
        assertTrue(firstScreen(CreditCardSDK.Companion.getTrackerCreditCardInCard(app(), "Dana", false, null)) instanceof TrackerCreditCardLobby);
    }

    // V5: block a card - the flow opens on the reasons lobby.
    @Test
    public void blockFlowOpensOnLobby() throws Exception {
        assertTrue(firstScreen(CreditCardSDK.Companion.getBlockCreditCardIntent(app(), "Dana", false)) instanceof BlockMyCreditCardLobby);
    }

    // V6: order a new card - the flow opens on its lobby.
    @Test
    public void orderFlowOpensOnLobby() throws Exception {
        assertTrue(firstScreen(CreditCardSDK.Companion.getOrderCreditInCard(app(), "Dana", false)) instanceof OrderCreditCardLobby);
    }
}
