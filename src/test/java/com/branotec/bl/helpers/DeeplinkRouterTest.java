package com.branotec.bl.helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * DeeplinkRouter routes a deep link's action id: a screen of the app is started for result (request 8),
 * and a feature of the home's bottom tabs is opened through the world navigation listener on its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkRouterTest {

    private Activity activity;
    private final List<int[]> opened = new ArrayList<>();
    private final WorldNavigationListener listener = (worldId, subWorldId, animate) -> opened.add(new int[]{worldId, subWorldId});

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void aDeepLinkToAScreenStartsItForResult() {
        new DeeplinkRouter(activity).routingTo(String.valueOf(ActionTypeEnum.UPDATE_PERMISSIONS.getId()), listener,
                new AllFeaturesSharedVM(), ProcessLifecycleOwner.get().getLifecycle(), true);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.branotec.bl.features.flows.updatePermission.UpdatePermissionFlowActivity",
                started.intent.getComponent().getClassName());
        assertEquals(8, started.requestCode);
    }

    @Test
    public void aDeepLinkToABottomTabOpensItsTab() {
        AllFeaturesSharedVM shared = new AllFeaturesSharedVM();
        new DeeplinkRouter(activity).routingTo(String.valueOf(ActionTypeEnum.PROFILE_IBAN.getId()), listener,
                shared, ProcessLifecycleOwner.get().getLifecycle(), true);
        assertEquals(1, opened.size());
        assertEquals(-1, opened.get(0)[0]);
        assertEquals(1, opened.get(0)[1]);
        assertEquals(true, shared.getShouldScrollProfileToIban());
    }
}
