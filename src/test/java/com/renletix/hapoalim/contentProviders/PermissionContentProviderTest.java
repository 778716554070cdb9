package com.renletix.hapoalim.contentProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Content providers: a partner app reads the login defaults through the provider that the
 * manifest registers under the app id, and the rows follow what the app has stored.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionContentProviderTest {

    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) rows.add(cursor.getString(0));
        cursor.close();
        return rows;
    }

    @Test
    public void partnerAppReadsTheStoredLoginDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("FAST_ENTRANCE_DEFAULT", 2)
                .putString("PRIVATE_USER_NAME", "Dana")
                .putBoolean("SHOW_ONE_IDENTIFIER", true)
                .commit();
        Robolectric.setupContentProvider(PermissionContentProvider.class);

        Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.renletix.hapoalim.BnhpContentProvider/loginPref"), null, null, null, null);
        assertNotNull(cursor);
        List<String> rows = rows(cursor);
        assertEquals("2", rows.get(0));
        assertEquals("Dana", rows.get(1));
        assertEquals("true", rows.get(2));
        assertEquals("NO_PASS_AVAILABLE", rows.get(4));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownPathIsRefused() {
        Robolectric.setupContentProvider(PermissionContentProvider.class);
        RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.renletix.hapoalim.BnhpContentProvider/other"), null, null, null, null);
    }
}
