package com.dravevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.dravevex.features.greenCredit.CreditLobbyActivity;
import com.dravevex.staticloader.GreenCreditStates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.Unit;
import stubserver.BankServer;

/** The loans SDK's entry: it loads its static keys from the static server, then its lobby opens from its intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoansSDKTest {

    private static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void startsFromTheStaticServerAndOpensItsLobby() throws Exception {
        String url = BankServer.shared().getUrl();
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        GreenCreditStates[] state = {null};
        new LoansSDK(owner.getLifecycle(), RuntimeEnvironment.getApplication(), url, url, url, false, s -> {
            state[0] = s;
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 200 && state[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(GreenCreditStates.GreenCreditSuccess.INSTANCE, state[0]);

        Intent intent = LoansSDK.Companion.getGreenCreditLobbyIntent(RuntimeEnvironment.getApplication(), true);
        assertEquals(CreditLobbyActivity.class.getName(), intent.getComponent().getClassName());
        Activity lobby = Robolectric.buildActivity(CreditLobbyActivity.class, intent).setup().get();
        assertNotNull(lobby.getWindow().getDecorView());
    }
}
