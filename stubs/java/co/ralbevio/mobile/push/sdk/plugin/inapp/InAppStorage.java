/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.plugin.inapp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app messages that push delivered, matched by a key (rule). There is no push delivery
 * here, so the store starts empty; messages come only through add.
 */
public class InAppStorage {
    public enum KeyName {
        RULE
    }

    private static final List<Entry> MESSAGES = new ArrayList<>();

    private static class Entry {
        final KeyName keyName;
        final String value;
        final InAppPayload payload;

        Entry(KeyName keyName, String value, InAppPayload payload) {
            this.keyName = keyName;
            this.value = value;
            this.payload = payload;
        }
    }

    public static synchronized void add(KeyName keyName, String value, InAppPayload payload) {
        MESSAGES.add(new Entry(keyName, value, payload));
    }

    /** The first message whose key matches one of the values; a null key or values matches any. */
    public static synchronized InAppPayload findFirst(Context context, KeyName keyName, List<String> values) {
        for (Entry entry : MESSAGES) {
            if (keyName != null && keyName != entry.keyName) {
                continue;
            }
            if (values != null && !values.contains(entry.value)) {
                continue;
            }
            return entry.payload;
        }
        return null;
    }
}
