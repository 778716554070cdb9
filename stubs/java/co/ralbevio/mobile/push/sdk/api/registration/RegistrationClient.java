/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.api.registration;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.api.SdkState;

public interface RegistrationClient {
    SdkState getSdkState(Context context);

    RegistrationDetails getRegistrationDetails(Context context);

    String getAppKey(Context context);
}
