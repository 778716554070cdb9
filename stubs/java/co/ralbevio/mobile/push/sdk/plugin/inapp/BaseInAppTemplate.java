/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.plugin.inapp;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/** Turns an in-app payload into the fragment that shows it. */
public abstract class BaseInAppTemplate {

    public abstract InAppFragment createFragment();

    public abstract String getFragmentLayoutId();

    public abstract boolean requiresOfflineResources();

    public abstract Map<String, Object> createOfflineResources(Context context, InAppPayload payload);

    public abstract void setupArguments(Context context, InAppPayload payload, Bundle args, Map<String, Object> resources);
}
