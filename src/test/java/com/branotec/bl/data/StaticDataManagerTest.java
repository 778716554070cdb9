package com.branotec.bl.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.branotec.bl.BankApp;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.managers.staticloader.StaticManager;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BankServer;

@RunWith(RobolectricTestRunner.class)
public class StaticDataManagerTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    @Test
    public void theStaticFilesAreLoadedFromTheServerIntoStaticDataManager() throws Exception {
        BankServer server = BankServer.shared();
        StaticDataManager.INSTANCE.clearAll();
        BankApp.Companion.setSdkInit(false);
        BankApp.Companion.initServerConfig(new InitServerConfig(server.getUrl(), server.getUrl(), server.getUrl(),
                "stubs", "portalserver/mobile/AccountV3/", null));
        assertFalse(StaticDataManager.INSTANCE.checkMutualDictionaryExist());

        // A first start applies the files shipped with the app and keeps the server's copies; the
        // next start applies those.
        assertEquals(Integer.valueOf(0), loadStatics());
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mutual_dictionary_new.json");
        for (int i = 0; i < WAIT_MS / 50 && !AppStatics.written(saved); i++) {
            Thread.sleep(50);
        }
        assertTrue(saved.isFile());
        StaticDataManager.INSTANCE.clearAll();
        Integer result = loadStatics();

        assertEquals(Integer.valueOf(0), result);
        assertTrue(StaticDataManager.INSTANCE.checkMutualDictionaryExist());
        assertEquals("Something went wrong while loading", StaticDataManager.INSTANCE.getStaticText(50));
        assertTrue(StaticDataManager.INSTANCE.getAndroidKey("isChecksTransactionsEnabled", false));
        assertEquals(10, StaticDataManager.INSTANCE.getAndroidKey("numberOfPolicyCheque", 0));
        BankApp.Companion.setSdkInit(false);
    }

    private static Integer loadStatics() throws InterruptedException {
        Integer[] result = {null};
        new StaticManager(ProcessLifecycleOwner.get().getLifecycle(), code -> {
            result[0] = code;
            return Unit.INSTANCE;
        }).init(RuntimeEnvironment.getApplication());
        // The files come on the io threads and are handed over on the main looper.
        for (int i = 0; i < WAIT_MS / 50 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }
}
