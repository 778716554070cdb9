package com.ralraro;

import com.branotec.networkmanager.NetworkApi;
import com.branotec.networkmanager.SessionManager;
import com.ralraro.init.InitLoansAPI;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

/**
 * One local server for the loan tests: the network managers are singletons that keep the base URL they
 * were built with, so every test talks to the same server, set up the way the app sets the loans SDK up.
 */
final class LocalLoanServer {
    private static MockWebServer server;

    private LocalLoanServer() {
    }

    static MockWebServer get() throws IOException, InterruptedException {
        if (server == null) {
            server = new MockWebServer();
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        }
        NetworkApi.getInstance().setBuildConfig(false);
        SessionManager.getInstance().setSelectedAccountNumber("12 345 678901");
        new InitLoansAPI(server.url("/").toString(), null);
        // Each test starts on a clean server: answers an earlier test queued and left unused, or a request of its
        // screens still waiting for one, would be taken as this test's; requests it left unread would be read as this test's.
        server.setDispatcher(new QueueDispatcher());
        while (server.takeRequest(50, TimeUnit.MILLISECONDS) != null) {
        }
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
