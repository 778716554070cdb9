/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.plugin.inapp;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The in-app messages that push delivered, matched by a key (rule), kept in memory. Push delivery itself is not
 * here: save is where a delivered message is put.
 */
public class InAppStorage {
    public enum KeyName {
        RULE
    }

    private static final List<InAppPayload> messages = new ArrayList<>();

    /** Keeps a delivered message until it is shown. */
    public static synchronized void save(Context context, InAppPayload payload) {
        messages.add(payload);
    }

    /** The first stored message whose rules hold one of the values; with no key, the first message. */
    public static synchronized InAppPayload findFirst(Context context, KeyName keyName, List<String> values) {
        for (InAppPayload payload : messages) {
            if (keyName == null || values == null || !Collections.disjoint(payload.getRules(), values)) {
                return payload;
            }
        }
        return null;
    }

    /** A shown message is not shown again. */
    static synchronized void delete(InAppPayload payload) {
        messages.remove(payload);
    }
}
