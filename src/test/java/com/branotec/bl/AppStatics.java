package com.branotec.bl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.branotec.bl.data.InitServerConfig;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.managers.staticloader.StaticManager;

import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;
import stubserver.BankServer;

/**
 * Test helper: brings the app to where its splash screen leaves it before any other screen opens, the
 * server settings pointed at the bank server stand-in and the static data loaded through the app's own
 * StaticManager. BankApp sends a screen opened before that back to splash and ends the process.
 */
public final class AppStatics {

    private AppStatics() {
    }

    public static void load() {
        String url;
        try {
            url = BankServer.shared().getUrl();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        BankApp.Companion.initServerConfig(new InitServerConfig(url, url, url, "prod", "portalserver/mobile/AccountV3/", null));
        if (StaticDataManager.INSTANCE.checkMutualDictionaryExist()) {
            return;
        }
        Integer[] result = {null};
        new StaticManager(ProcessLifecycleOwner.get().getLifecycle(), code -> {
            result[0] = code;
            return Unit.INSTANCE;
        }).init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 200 && result[0] == null; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!StaticDataManager.INSTANCE.checkMutualDictionaryExist()) {
            throw new AssertionError("the static data did not load: " + result[0]);
        }
    }
}
