package com.renletix.hapoalim.managers.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.ArrayMap;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.checksOrder.ChecksOrderActivity;
import com.branotec.bl.model.deeplink.DeepLinkData;
import com.branotec.networkmanager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Deep links: the manifest hands a bank link to IntentForwardingActivity, and its matchers keep
 * the link's known parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRoutingTest {

    private static final String FORWARDING = "com.renletix.hapoalim.managers.deeplink.IntentForwardingActivity";

    private static Intent view(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    private static String handler(Intent intent) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<ResolveInfo> found = pm.queryIntentActivities(intent, 0);
        return found.isEmpty() ? null : found.get(0).activityInfo.name;
    }

    @Test
    public void appSchemeLinkReachesForwardingActivityWithItsKnownParameters() {
        Intent intent = view("hapoalimBankait://account?activityType=12&utm_source=mail&secret=1");
        assertEquals(FORWARDING, handler(intent));

        AtomicReference<ArrayMap<String, String>> params = new AtomicReference<>();
        new HapoalimBankaitMatcher().match(intent, map -> { params.set(map); return kotlin.Unit.INSTANCE; });
        assertNotNull(params.get());
        assertEquals("12", params.get().get("activityType"));
        assertEquals("mail", params.get().get("utm_source"));
        assertFalse(params.get().containsKey("secret"));
    }

    @Test
    public void openBankingAuthoriseLinkIsRoutedAndOnlyItsOAuthParametersKept() {
        Intent intent = view("https://login.lender.example/xs2a/unpr/oauth2/v1/authorise?client_id=fin1&state=s1&activityType=3");
        assertEquals(FORWARDING, handler(intent));

        AtomicReference<ArrayMap<String, String>> params = new AtomicReference<>();
        new OpenBankingMatcher().match(intent, map -> { params.set(map); return kotlin.Unit.INSTANCE; });
        assertEquals("fin1", params.get().get("client_id"));
        assertEquals("s1", params.get().get("state"));
        assertFalse(params.get().containsKey("activityType"));
    }

    @Test
    public void staticPageOnlyMatchesItsThreePaths() {
        AtomicReference<ArrayMap<String, String>> params = new AtomicReference<>();
        new StaticLinkMatcher().match(view("https://static.lender.example/account/index.html?activityType=7"),
                map -> { params.set(map); return kotlin.Unit.INSTANCE; });
        assertEquals("7", params.get().get("activityType"));

        params.set(null);
        new StaticLinkMatcher().match(view("https://static.lender.example/account/other.html?activityType=7"),
                map -> { params.set(map); return kotlin.Unit.INSTANCE; });
        assertNull(params.get());
    }

    @Test
    public void aLinkOpenedWhileLoggedInStartsItsScreen() throws Exception {
        AppStatics.load();
        SessionManager.getInstance().setIsLoggedIn(true);
        try {
            // A dialog's link (the legal terms) starts no screen: its number waits for the home to route it.
            IntentForwardingActivity dialogLink = Robolectric.buildActivity(IntentForwardingActivity.class,
                    view("hapoalimBankait://account?activityType=5023")).setup().get();
            assertNull(shadowOf(dialogLink).getNextStartedActivity());
            assertEquals(5023, DeepLinkData.Companion.getMDeepLinkNum());
            assertTrue(dialogLink.isFinishing());

            IntentForwardingActivity activity = Robolectric.buildActivity(IntentForwardingActivity.class,
                    view("hapoalimBankait://account?activityType=3016")).setup().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull("the link starts a screen", next);
            assertEquals(ChecksOrderActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
        } finally {
            DeepLinkData.Companion.setMDeepLinkNum(-1);
            SessionManager.getInstance().setIsLoggedIn(false);
            AppStatics.clear();
        }
    }

    @Test
    public void aSecondLinkToTheRunningScreenIsTheOneFollowed() throws Exception {
        AppStatics.load();
        SessionManager.getInstance().setIsLoggedIn(true);
        try {
            ActivityController<IntentForwardingActivity> controller = Robolectric.buildActivity(IntentForwardingActivity.class,
                    view("hapoalimBankait://account?activityType=5023")).setup();
            assertNull(shadowOf(controller.get()).getNextStartedActivity());

            controller.newIntent(view("hapoalimBankait://account?activityType=3016"));
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            assertNotNull("the second link starts its screen", next);
            assertEquals(ChecksOrderActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            DeepLinkData.Companion.setMDeepLinkNum(-1);
            SessionManager.getInstance().setIsLoggedIn(false);
            AppStatics.clear();
        }
    }

    @Test
    public void otherHostsAreNotTheAppsLinks() {
        assertNull(handler(view("https://www.example.com/account")));
        assertTrue(handler(view("https://links.lender.example/account/loans")) != null);
    }
}
