package com.dravevex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.dravevex.staticloader.GreenStaticDataManager;
import com.dravevex.staticloader.response.TribeGenderStaticResponse;
import com.google.gson.Gson;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;

/**
 * The local server that the loan network layer's tests set up (com.ralraro.LocalLoanServer): the network
 * managers are singletons that keep the address they were built with, so the SDK's tests talk to the same
 * one, set up the way the app sets the loans SDK up.
 */
public final class LoansServer {
    private LoansServer() {
    }

    /** The bank server stand-in's answer to a GET in the session of the cookie. */
    public static String fetch(String url, String cookie) throws IOException {
        HttpURLConnection call = (HttpURLConnection) new URL(url).openConnection();
        call.setRequestProperty("Cookie", cookie);
        return new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    public static MockWebServer get() throws Exception {
        Method get = Class.forName("com.ralraro.LocalLoanServer").getDeclaredMethod("get");
        get.setAccessible(true);
        return (MockWebServer) get.invoke(null);
    }

    /**
     * While the SDK's screens are open, a request that the test gave no answer for gets 404 at once
     * (on), instead of waiting for an answer and taking the one a later test queues (off, the default).
     */
    public static void answerUnqueuedAtOnce(MockWebServer server, boolean on) {
        ((QueueDispatcher) server.getDispatcher()).setFailFast(on);
    }

    /**
     * A finger's touch at the middle of the text: the text brought into view as a finger scrolls it there, then down and
     * up at its place in the window, dispatched to the screen's root.
     */
    public static void touch(View text) {
        text.requestRectangleOnScreen(new Rect(0, 0, text.getWidth(), text.getHeight()), true);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        float x = at[0] + text.getWidth() / 2f;
        float y = at[1] + text.getHeight() / 2f;
        View root = text.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The touch on a screen as a phone shows it: its frames drawn until a step has slid in (a pager's slide ends only as it
     * is drawn), then the touch at the text's middle.
     */
    public static void touchOnceDrawn(View text) {
        View root = text.getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            root.draw(frame);
        }
        touch(text);
    }

    /** The SDK's texts, as its start loads them from the bundled dictionary (static/credit_tribe.json). */
    public static void loadTexts() throws IOException {
        try (InputStreamReader tribe = new InputStreamReader(RuntimeEnvironment.getApplication().getAssets()
                .open("static/credit_tribe.json"), StandardCharsets.UTF_8)) {
            GreenStaticDataManager.INSTANCE.setGenderStaticText(new Gson().fromJson(tribe, TribeGenderStaticResponse.class));
        }
    }

    /** Runs the main looper (where the view models deliver) until the condition holds or a minute passes. */
    public static void awaitOnMainThread(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The same wait, failing with what it waited for when the minute runs out. */
    public static void awaitOnMainThread(String what, BooleanSupplier done) throws InterruptedException {
        awaitOnMainThread(done);
        if (!done.getAsBoolean()) throw new AssertionError("a minute passed waiting for " + what);
    }

    /**
     * From now on the SDK's requests go to the bank server stand-in at bankUrl, in a session logged in as dana01,
     * and its answers come back (a test sets a new QueueDispatcher when it is done); the session's cookie.
     */
    public static String forwardTo(MockWebServer server, String bankUrl) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(bankUrl + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        if (login.getResponseCode() != 200) throw new AssertionError("dana01's login: " + login.getResponseCode());
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    // OkHttp, since the JDK's connection knows no PATCH.
                    byte[] sent = request.getBody().readByteArray();
                    okhttp3.Request.Builder call = new okhttp3.Request.Builder().url(bankUrl + request.getPath().substring(1))
                            .header("Cookie", cookie);
                    String method = request.getMethod();
                    call.method(method, method.equals("GET") || method.equals("HEAD") ? null
                            : okhttp3.RequestBody.create(okhttp3.MediaType.parse(
                                    request.getHeader("Content-Type") != null ? request.getHeader("Content-Type") : "application/json"), sent));
                    try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(call.build()).execute()) {
                        return new MockResponse().setResponseCode(answer.code()).setBody(answer.body().string());
                    }
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
            }
        });
        return cookie;
    }
}
