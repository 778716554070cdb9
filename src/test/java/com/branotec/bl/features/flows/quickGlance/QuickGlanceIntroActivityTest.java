package com.branotec.bl.features.flows.quickGlance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.utils.widgets.view.BottomBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The quick-glance action opens its intro screen; its next button starts the quick-glance flow for a result.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickGlanceIntroActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void nextStartsTheQuickGlanceFlow() {
        // As the app opens the action's screen.
        Intent intent = ActionTypeEnum.Companion.getIntentById(3045, RuntimeEnvironment.getApplication());
        assertEquals(QuickGlanceIntroActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<QuickGlanceIntroActivity> controller =
                Robolectric.buildActivity(QuickGlanceIntroActivity.class, intent).setup();
        QuickGlanceIntroActivity activity = controller.get();
        ((BottomBarView) activity.findViewById(R.id.quick_glance_intro_buttons_view)).getMLeftClicked().invoke(null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickGlanceFlowActivity.class.getName(), started.getComponent().getClassName());
        controller.destroy();
    }
}
