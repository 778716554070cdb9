package com.soltefen.mobile.logging;

import android.view.View;

/**
 * The agent's logger. Levels are single characters: 'v', 'd', 'i', 'w', 'e', and 's' for
 * messages that are also reported to the server. Messages are String.format templates.
 */
public interface Logger {

    void log(char level, String msg, Throwable throwable, Object... args);

    void log(char level, String msg, Object... args);

    boolean isDebugEnabled();

    void logClassHierarchy(Class<?> cls);

    void logViewHierarchy(View view);

    String toString(byte[] data);
}
