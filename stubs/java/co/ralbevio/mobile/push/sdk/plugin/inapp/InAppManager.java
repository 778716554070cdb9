/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.plugin.inapp;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InAppManager {

    /** The templates the app registered, by the name they give (getFragmentLayoutId), which a message names. */
    private static final Map<String, BaseInAppTemplate> templates = new HashMap<>();

    public static synchronized void registerTemplate(BaseInAppTemplate template) {
        templates.put(template.getFragmentLayoutId(), template);
    }

    /**
     * Shows the first stored message that matches in the container, through the template that the message
     * names: its offline resources, then the fragment with the arguments the template sets up. A message whose
     * template is not registered is not shown.
     */
    public static void show(Activity activity, InAppStorage.KeyName keyName, List<String> values, FragmentManager fragmentManager, int containerId) {
        InAppPayload payload = InAppStorage.findFirst(activity, keyName, values);
        if (payload == null) {
            return;
        }
        BaseInAppTemplate template;
        synchronized (InAppManager.class) {
            template = templates.get(payload.getTemplateName());
        }
        if (template == null) {
            return;
        }
        Map<String, Object> resources = template.requiresOfflineResources()
                ? template.createOfflineResources(activity, payload) : new HashMap<>();
        InAppFragment fragment = template.createFragment();
        Bundle args = new Bundle();
        template.setupArguments(activity, payload, args, resources);
        fragment.setArguments(args);
        fragmentManager.beginTransaction().replace(containerId, fragment, fragment.getFragmentTagName()).commitAllowingStateLoss();
        InAppStorage.delete(payload);
    }
}
