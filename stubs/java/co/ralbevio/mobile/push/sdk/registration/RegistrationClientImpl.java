/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.registration;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.api.SdkState;
import co.ralbevio.mobile.push.sdk.api.registration.RegistrationClient;
import co.ralbevio.mobile.push.sdk.api.registration.RegistrationDetails;

/** Answers from the values that RegistrationManager stores in RegistrationPreferences. */
public class RegistrationClientImpl implements RegistrationClient {

    static void setRegisteredVersion(Context context) {
        RegistrationPreferences.setRegisteredVersion(context, 1);
    }

    /** Never registered counts as UNREGISTERED. */
    @Override
    public SdkState getSdkState(Context context) {
        SdkState state = RegistrationPreferences.getSdkState(context);
        return state == null ? SdkState.UNREGISTERED : state;
    }

    @Override
    public RegistrationDetails getRegistrationDetails(Context context) {
        return new RegistrationDetails(RegistrationPreferences.getUserId(context), RegistrationPreferences.getChannelId(context));
    }

    @Override
    public String getAppKey(Context context) {
        return RegistrationPreferences.getAppKey(context);
    }
}
