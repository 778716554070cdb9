/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.api;

import co.ralbevio.mobile.push.sdk.api.registration.RegistrationClient;
import co.ralbevio.mobile.push.sdk.registration.RegistrationClientImpl;

/** The SDK's entry points that the app and the registration code call. */
public class MceSdk {
    private static final String SDK_VERSION = "3.0";
    private static final RegistrationClient REGISTRATION_CLIENT = new RegistrationClientImpl();
    private static final QueuedEventsClient QUEUED_EVENTS_CLIENT = new QueuedEventsClient();

    public static String getSdkVerNumber() {
        return SDK_VERSION;
    }

    public static RegistrationClient getRegistrationClient() {
        return REGISTRATION_CLIENT;
    }

    public static QueuedEventsClient getQueuedEventsClient() {
        return QUEUED_EVENTS_CLIENT;
    }
}
