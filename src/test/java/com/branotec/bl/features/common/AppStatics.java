package com.branotec.bl.features.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.branotec.bl.BankApp;
import com.branotec.bl.data.InitServerConfig;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData;
import com.branotec.bl.managers.staticloader.StaticManager;
import com.branotec.networkmanager.SessionManager;

import kotlin.Unit;

import org.robolectric.RuntimeEnvironment;

import standin.PhoneKeyStore;
import stubserver.BankServer;

/**
 * What the splash screen does before any other screen may open under BankApp: the app pointed at the
 * bank server stand-in and its static data loaded (BankApp sends a screen opened without the mutual
 * dictionary back to the splash). clear() drops the static data again. The phone's key store, which the
 * fingerprint login needs, is the stand-in (standin.PhoneKeyStore), registered here as the platform would.
 */
public final class AppStatics {

    private AppStatics() {
    }

    public static String load() throws Exception {
        PhoneKeyStore.install();
        // FileProvider keeps the folders of each authority it resolved, and each test has its own app folders.
        java.lang.reflect.Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        BankServer server = BankServer.shared();
        String url = server.getUrl().endsWith("/") ? server.getUrl() : server.getUrl() + "/";
        BankApp.Companion.setSdkInit(false);
        BankApp.Companion.initServerConfig(new InitServerConfig(url, url, url, "prod", "portalserver/mobile/AccountV3/", null, url));
        Integer[] result = {null};
        new StaticManager(ProcessLifecycleOwner.get().getLifecycle(), code -> {
            result[0] = code;
            return Unit.INSTANCE;
        }).init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 60_000 / 50 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!StaticDataManager.INSTANCE.checkMutualDictionaryExist()) {
            throw new AssertionError("static data not loaded: " + result[0]);
        }
        return url;
    }

    public static void clear() {
        StaticDataManager.INSTANCE.clearAll();
        BankApp.Companion.setSdkInit(false);
        // A flow's data and integrity headers would otherwise go with the next test's calls.
        SessionManager.getInstance().setDataHeader(null);
        SessionManager.getInstance().setIntegrityHeader(null);
        // The account that the home picked (or a test set) would otherwise be the next test's: a flow's end records the
        // operation under the account, and an account with no selected account string behind it fails there.
        SessionManager.getInstance().setAccountNumber(null);
        SessionManager.getInstance().setSelectedAccountNumber("");
        // The home reload that a flow asks for at its end stays on this process-wide bus, and the next test's home
        // would reload on it (back to What's new) as it opens: the bus goes back to holding nothing.
        try {
            java.lang.reflect.Field data = LiveData.class.getDeclaredField("mData");
            java.lang.reflect.Field notSet = LiveData.class.getDeclaredField("NOT_SET");
            java.lang.reflect.Field version = LiveData.class.getDeclaredField("mVersion");
            data.setAccessible(true);
            notSet.setAccessible(true);
            version.setAccessible(true);
            data.set(WhatsNewUpdateRequestLiveData.INSTANCE.getBUS_UPDATE_ALL_REQUEST(), notSet.get(null));
            version.setInt(WhatsNewUpdateRequestLiveData.INSTANCE.getBUS_UPDATE_ALL_REQUEST(), -1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the file holds a whole JSON document: the io thread creates it empty and then writes it in pieces. */
    public static boolean written(java.io.File file) {
        try {
            return file.length() > 0 && !com.google.gson.JsonParser.parseString(
                    new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8)).isJsonNull();
        } catch (Exception e) {
            return false;
        }
    }
}
