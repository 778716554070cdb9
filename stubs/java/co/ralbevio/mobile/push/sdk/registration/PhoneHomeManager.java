/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.registration;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.SdkPreferences;

/**
 * Phone home asks the vendor's server for updated settings; that exchange is not rebuilt here.
 * The attempt is recorded, nothing is fetched.
 */
class PhoneHomeManager {

    static void onAppStartup(Context context) {
        phoneHome(context, false);
    }

    static void phoneHome(Context context, boolean force) {
        SdkPreferences.setLastPhoneHome(context, System.currentTimeMillis());
    }
}
