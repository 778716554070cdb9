/*
 * Decides on each call whether to open the screen, using two shared preferences: the last version
 * name seen and a view counter. With no guid from QuickViewHelper or from the stored "guid_key",
 * only the version name is saved and nothing opens. A version differing from the stored one resets
 * the counter to 1 and opens the screen; the same version opens it again while the counter lies
 * between 1 and showCount minus 1, incrementing it. openWhatsNewVersionActivity saves both
 * preferences before starting the activity.
 */
package com.valvinia.commonbankappservices.whatsnewversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quateren.aid.lib.AID;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;

public class WhatsNewVersionUtil {

    private static final String SHARES_PREF_WHATS_NEW_VERSION_NAME = "shared_whats_new_version_name";
    private static final String SHARES_PREF_WHATS_NEW_VERSION_VIEW_COUNTER = "shared_whats_new_version_view_counter";

    public static void showWhatsNewVersionActivity(Activity context, Class<?> gotoActivity, int requestCode, String currentVersion, int showCount) {
        // The null default means a first run never equals currentVersion and so takes the
        // new-version branch.
        String currentSharedVersion = PreferencesUtils.loadPreferencesString(context, SHARES_PREF_WHATS_NEW_VERSION_NAME, null);
        int counter = PreferencesUtils.loadPreferences(context, SHARES_PREF_WHATS_NEW_VERSION_VIEW_COUNTER, 0);
        // The stored "guid_key" value is used only when QuickViewHelper returns an empty guid.
        String guid = QuickViewHelper.getGuid(new AID(context));
        if (TextUtils.isEmpty(guid)) {
            guid = PreferencesUtils.loadPreferencesString(context, "guid_key", "");
        }
        if (TextUtils.isEmpty(guid)) {
            // The counter is left untouched here, so if this version was recorded without a guid
            // and the counter was never set, a later call with a guid reads 0 and does not open
            // the screen for this version.
            currentSharedVersion = currentVersion;
            PreferencesUtils.savePreferences(context, SHARES_PREF_WHATS_NEW_VERSION_NAME, currentSharedVersion);
        } else if (currentVersion.equals(currentSharedVersion)) {
            // With showCount 3: the first launch of a new version opens with counter 1, the second
            // with 2, the third with 3, which is then stored as -1, so the screen is shown three
            // times. With showCount 1 it is shown once, since 1 < 1 fails.
            if (counter >= 1 && counter < showCount) {
                counter++;
                openWhatsNewVersionActivity(context, gotoActivity, requestCode, currentSharedVersion, counter);
                // At showCount, the counter is overwritten with -1, so later launches of
                // this version skip the screen.
                if (counter == showCount) {
                    counter = -1;
                    PreferencesUtils.savePreferences(context, SHARES_PREF_WHATS_NEW_VERSION_VIEW_COUNTER, counter);
                }
            }
        } else if (!currentVersion.equals(currentSharedVersion)) {
            counter = 1;
            currentSharedVersion = currentVersion;
            openWhatsNewVersionActivity(context, gotoActivity, requestCode, currentSharedVersion, counter);
        }
    }

    private static void openWhatsNewVersionActivity(Context context, Class<?> gotoActivity, int requestCode, String versionName, int count) {
        PreferencesUtils.savePreferences(context, SHARES_PREF_WHATS_NEW_VERSION_NAME, versionName);
        PreferencesUtils.savePreferences(context, SHARES_PREF_WHATS_NEW_VERSION_VIEW_COUNTER, count);
        if (context instanceof Activity) {
            // Started for a result with the given request code, so goToAction's result arrives in
            // the caller's onActivityResult, followed by a slide-up transition.
            Intent intent = new Intent(context, gotoActivity);
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
        }
    }
}
