package com.dravevex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

/**
 * The local server that the loan network layer's tests set up (com.ralraro.LocalLoanServer): the network
 * managers are singletons that keep the address they were built with, so the SDK's tests talk to the same
 * one, set up the way the app sets the loans SDK up.
 */
public final class LoansServer {
    private LoansServer() {
    }

    public static MockWebServer get() throws Exception {
        Method get = Class.forName("com.ralraro.LocalLoanServer").getDeclaredMethod("get");
        get.setAccessible(true);
        MockWebServer server = (MockWebServer) get.invoke(null);
        // Requests an earlier test left unread would be read as this test's.
        while (server.takeRequest(50, TimeUnit.MILLISECONDS) != null) {
        }
        return server;
    }

    /**
     * While the SDK's screens are open, a request that the test gave no answer for gets 404 at once
     * (on), instead of waiting for an answer and taking the one a later test queues (off, the default).
     */
    public static void answerUnqueuedAtOnce(MockWebServer server, boolean on) {
        ((QueueDispatcher) server.getDispatcher()).setFailFast(on);
    }

    /** Runs the main looper (where the view models deliver) until the condition holds or 10 s pass. */
    public static void awaitOnMainThread(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
