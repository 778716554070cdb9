package com.ralraro;

import com.branotec.networkmanager.NetworkApi;
import com.branotec.networkmanager.SessionManager;
import com.ralraro.init.InitLoansAPI;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockWebServer;

/**
 * One local server for the loan tests: the network managers are singletons that keep the base URL they
 * were built with, so every test talks to the same server, set up the way the app sets the loans SDK up.
 */
final class LocalLoanServer {
    private static MockWebServer server;

    private LocalLoanServer() {
    }

    static MockWebServer get() throws IOException {
        if (server == null) {
            server = new MockWebServer();
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        }
        NetworkApi.getInstance().setBuildConfig(false);
        SessionManager.getInstance().setSelectedAccountNumber("12 345 678901");
        new InitLoansAPI(server.url("/").toString(), null);
        return server;
    }

    /** The WSO2 answers are delivered on the main thread: runs its looper until the observer has an outcome. */
    static void awaitOnMainThread(TestObserver<?> observer) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
