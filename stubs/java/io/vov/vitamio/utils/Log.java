// Stand-in for Vitamio's logging helper (io.vov.vitamio.utils.Log), which no registry serves: only the call that the
// older layer makes, written to the platform's log.
package io.vov.vitamio.utils;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
