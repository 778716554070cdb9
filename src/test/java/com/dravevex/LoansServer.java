package com.dravevex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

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
        return (MockWebServer) get.invoke(null);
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
