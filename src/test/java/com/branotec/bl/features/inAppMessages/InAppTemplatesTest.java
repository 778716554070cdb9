package com.branotec.bl.features.inAppMessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import co.ralbevio.mobile.push.sdk.plugin.inapp.InAppManager;
import co.ralbevio.mobile.push.sdk.plugin.inapp.InAppPayload;
import co.ralbevio.mobile.push.sdk.plugin.inapp.InAppStorage;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * An in-app message delivered with the text template's name and the "high" rule is shown, the way the home
 * screen shows it (InAppManager.show with the rule, in the acoustic_msg container), by the template the app
 * registered at its start: the template's fragment with the message's title and text.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppTemplatesTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void aMessageNamingTheTextTemplateShowsItsTitleAndText() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            FragmentActivity activity = controller.get();
            FrameLayout container = new FrameLayout(activity);
            container.setId(R.id.acoustic_msg);
            activity.setContentView(container);
            List<String> high = Collections.singletonList("high");
            InAppStorage.save(activity, new InAppPayload("CustomTextFragment", high,
                    new JSONObject().put("title", "New savings plan").put("text", "Open it in two taps")));

            InAppManager.show(activity, InAppStorage.KeyName.RULE, high, activity.getSupportFragmentManager(), R.id.acoustic_msg);
            shadowOf(Looper.getMainLooper()).idle();

            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.acoustic_msg);
            assertNotNull(shown);
            assertEquals(CustomTextFragment.class, shown.getClass());
            assertEquals("New savings plan", ((TextView) shown.requireView().findViewById(R.id.first_header)).getText().toString());
            assertEquals("Open it in two taps", ((TextView) shown.requireView().findViewById(R.id.seconde_header)).getText().toString());
            // shown once
            assertNull(InAppStorage.findFirst(activity, InAppStorage.KeyName.RULE, high));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
