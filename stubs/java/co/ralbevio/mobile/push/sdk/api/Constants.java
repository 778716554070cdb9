/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.api;

public class Constants {
    public static class Feedback {
        /** The feedback broadcasts that registration sends. */
        public enum BroadcastAction {
            SDK_REGISTERED,
            SDK_REGISTRATION_CHANGED,
            SDK_REGISTRATION_UPDATED
        }
    }
}
