package fenvotor.ocr.common;

import android.util.Log;

/**
 * Log of the cheque components: each line names the class tag and the calling method.
 */
public class SNLogger {
    private static SNLogger instance;

    private SNLogger() {
    }

    public static synchronized SNLogger getInstance() {
        if (instance == null) {
            instance = new SNLogger();
        }
        return instance;
    }

    public void d(String tag, String method, String message) {
        Log.d(tag, method + ": " + message);
    }

    public void i(String tag, String method, String message) {
        Log.i(tag, method + ": " + message);
    }

    public void w(String tag, String method, String message) {
        Log.w(tag, method + ": " + message);
    }

    public void e(String tag, String method, String message) {
        Log.e(tag, method + ": " + message);
    }

    public void e(String tag, String method, Throwable throwable) {
        Log.e(tag, method + ": " + throwable, throwable);
    }
}
