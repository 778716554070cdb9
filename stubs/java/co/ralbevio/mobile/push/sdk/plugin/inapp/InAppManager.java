/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.plugin.inapp;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import java.util.List;

public class InAppManager {

    /**
     * Shows the first stored message that matches in the container. InAppStorage holds no
     * message here (no push delivery), so nothing is shown.
     */
    public static void show(Activity activity, InAppStorage.KeyName keyName, List<String> values, FragmentManager fragmentManager, int containerId) {
        if (InAppStorage.findFirst(activity, keyName, values) == null) {
            return;
        }
    }
}
