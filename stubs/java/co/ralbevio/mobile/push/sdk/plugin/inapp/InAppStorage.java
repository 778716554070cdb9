/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.plugin.inapp;

import android.content.Context;

import java.util.List;

/**
 * The in-app messages that push delivered, matched by a key (rule). Push delivery is not here,
 * so the store holds no message.
 */
public class InAppStorage {
    public enum KeyName {
        RULE
    }

    /** The first stored message whose key matches one of the values; none is ever stored here. */
    public static InAppPayload findFirst(Context context, KeyName keyName, List<String> values) {
        return null;
    }
}
