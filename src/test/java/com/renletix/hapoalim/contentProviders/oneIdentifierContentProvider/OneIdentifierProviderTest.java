package com.renletix.hapoalim.contentProviders.oneIdentifierContentProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.branotec.bl.features.common.AppStatics;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The one-identifier login that the bank's other apps ask for through the content provider: on a device where
 * the one identifier was never registered, the provider answers the query and tells the apps that the login
 * started and that the user is not registered, without logging in.
 */
@RunWith(RobolectricTestRunner.class)
public class OneIdentifierProviderTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void anUnregisteredDeviceIsRefused() {
        String authority = "com.renletix.hapoalim.oneIdentifierProvider";
        Robolectric.setupContentProvider(OneIdentifierProvider.class, authority);
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://" + authority + "/login"), null, null, new String[]{"dana01"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("true", cursor.getString(0));

        List<Integer> codes = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.valvinia.bankapp.oneIdentifier".equals(intent.getAction())) {
                int code = intent.getIntExtra("messageCode", -1);
                if (!codes.contains(code)) codes.add(code);
            }
        }
        List<Integer> expected = new ArrayList<>();
        expected.add(OneIdentifierMessageCode.ONE_IDENTIFIER_START.getCode());
        expected.add(OneIdentifierMessageCode.ONE_IDENTIFIER_NOT_REGISTERED.getCode());
        assertEquals(expected, codes);
    }
}
