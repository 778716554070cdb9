package com.talvira.module.Utils;

import android.util.Log;

/**
 * Loggers of the widget bridge; they write only in debug mode.
 */
public class PLoggerFactory {

    private static boolean debugMode;

    public interface Logger {
        void debug(String msg);
    }

    public static void setDebugMode(String debug) {
        debugMode = Boolean.parseBoolean(debug);
    }

    public static Logger getLogger(final Class pClass) {
        return new Logger() {
            @Override
            public void debug(String msg) {
                if (debugMode) {
                    Log.d(pClass.getSimpleName(), msg);
                }
            }
        };
    }
}
