/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.plugin.inapp;

import androidx.fragment.app.Fragment;

/** Base of the fragments that show an in-app message. */
public abstract class InAppFragment extends Fragment {

    public abstract String getFragmentTagName();

    /** Removes this message from the screen. */
    public void close() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
