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

/** Shows the first stored in-app message that matches, with the template registered for it. */
public class InAppManager {
    private static final Map<String, BaseInAppTemplate> TEMPLATES = new HashMap<>();

    public static synchronized void registerTemplate(String templateName, BaseInAppTemplate template) {
        TEMPLATES.put(templateName, template);
    }

    public static void show(Activity activity, InAppStorage.KeyName keyName, List<String> values, FragmentManager fragmentManager, int containerId) {
        InAppPayload payload = InAppStorage.findFirst(activity, keyName, values);
        if (payload == null) {
            return;
        }
        BaseInAppTemplate template;
        synchronized (InAppManager.class) {
            template = TEMPLATES.get(payload.getTemplateName());
        }
        if (template == null) {
            return;
        }
        Map<String, Object> resources = template.requiresOfflineResources() ? template.createOfflineResources(activity, payload) : null;
        InAppFragment fragment = template.createFragment();
        Bundle args = new Bundle();
        template.setupArguments(activity, payload, args, resources);
        fragment.setArguments(args);
        fragmentManager.beginTransaction().add(containerId, fragment, fragment.getFragmentTagName()).commitAllowingStateLoss();
    }
}
