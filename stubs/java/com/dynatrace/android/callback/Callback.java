// Stand-in for the Dynatrace agent's Callback class (com.dynatrace.android.callback), which no
// registry serves. The app's code calls it where the agent's build-time instrumentation left its
// hooks: activity and application lifecycle, clicks and URL connections. This stand-in measures and
// sends nothing; each hook does only the plain work the caller relies on.
package com.dynatrace.android.callback;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

public final class Callback {

    private Callback() {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onCreate(Application application) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onPostCreate(Activity activity) {
    }

    public static void onPostResume(Activity activity) {
    }

    public static void onClick_ENTER(View view) {
    }

    public static void onClick_EXIT() {
    }

    public static void openConnection(URLConnection connection) {
    }

    /** The connection's own input stream. */
    public static InputStream getInputStream(HttpURLConnection connection) throws IOException {
        return connection.getInputStream();
    }
}
