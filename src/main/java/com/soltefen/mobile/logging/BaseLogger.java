package com.soltefen.mobile.logging;

import android.util.Log;
import android.view.View;

import java.util.Arrays;
import java.util.Locale;

/**
 * A tagged logger: each message is written through writeLog and also handed to the delegate,
 * which decides on its own whether to keep it.
 */
public abstract class BaseLogger implements Logger {

    public static final Locale FORMAT_LOCALE = Locale.US;

    private final Logger delegate;
    private String tag = "Soltefen";

    public BaseLogger(Logger delegate) {
        this.delegate = delegate;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public abstract void writeLog(char level, String message, Throwable e, Object... args);

    @Override
    public void log(char level, String msg, Throwable throwable, Object... args) {
        writeLog(level, msg, throwable, args);
        if (delegate != null) {
            delegate.log(level, msg, throwable, args);
        }
    }

    @Override
    public void log(char level, String msg, Object... args) {
        log(level, msg, null, args);
    }

    @Override
    public boolean isDebugEnabled() {
        // Older releases refuse tags longer than 23 characters.
        return Log.isLoggable(tag.length() > 23 ? tag.substring(0, 23) : tag, Log.DEBUG);
    }

    @Override
    public void logClassHierarchy(Class<?> cls) {
        StringBuilder sb = new StringBuilder();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            if (sb.length() > 0) sb.append(" <- ");
            sb.append(c.getName());
        }
        log('d', "%s", sb.toString());
    }

    @Override
    public void logViewHierarchy(View view) {
        logClassHierarchy(view != null ? view.getClass() : null);
    }

    @Override
    public String toString(byte[] data) {
        return Arrays.toString(data);
    }
}
