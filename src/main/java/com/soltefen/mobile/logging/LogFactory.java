package com.soltefen.mobile.logging;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Hands out the agent's loggers, one per class, writing to logcat under the class's simple name.
 */
public final class LogFactory {

    private LogFactory() {
    }

    public static Logger getLogger(Class<?> cls) {
        return new LogcatLogger(cls.getSimpleName());
    }

    static final class LogcatLogger extends BaseLogger {

        LogcatLogger(String tag) {
            super(null);
            setTag(tag);
        }

        @Override
        public void writeLog(char level, String message, Throwable e, Object... args) {
            if (message == null) return;
            String text = message;
            if (args != null && args.length > 0) {
                try {
                    text = String.format(FORMAT_LOCALE, message, args);
                } catch (RuntimeException badFormat) {
                    // the template is kept as it is
                }
            }
            if (e != null) {
                StringWriter out = new StringWriter();
                e.printStackTrace(new PrintWriter(out));
                text = text + '\n' + out;
            }
            Log.println(priority(level), getTag(), text);
        }

        private static int priority(char level) {
            switch (level) {
                case 'v':
                    return Log.VERBOSE;
                case 'd':
                    return Log.DEBUG;
                case 'i':
                    return Log.INFO;
                case 'w':
                    return Log.WARN;
                default:
                    return Log.ERROR;
            }
        }
    }
}
