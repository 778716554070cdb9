package com.soltefen.mobile.util;

import java.util.Locale;

/**
 * The locale the agent formats its urls, headers and messages in, so that numbers are written the
 * same on every device.
 */
public final class Formatting {

    private Formatting() {
    }

    public static Locale getLocale() {
        return Locale.US;
    }
}
