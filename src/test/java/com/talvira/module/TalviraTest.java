package com.talvira.module;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.widget.LinearLayout;

import com.talvira.module.BridgeServices.TalviraDelegate;
import com.talvira.module.Views.TalviraView;
import com.talvira.module.Views.TalviraWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TalviraTest {

    /** Screens open under BankApp once the app is pointed at the bank server stand-in with its static data. */
    @org.junit.Before
    public void loadAppStatics() throws Exception {
        com.branotec.bl.features.common.AppStatics.load();
    }

    @org.junit.After
    public void clearAppStatics() {
        com.branotec.bl.features.common.AppStatics.clear();
    }

    private static class Host implements TalviraDelegate {
        final List<String> requests = new ArrayList<>();
        String insights;
        Context context;

        public void sessionEnded(String data, String requestId) {}
        public void sessionError(String data, String requestId) {}
        public void navigateToPage(JSONObject obj) {}
        public void sendRequestToPServer(String reqId, String requestBody) { requests.add(reqId + " " + requestBody); }
        public void goToTalviraStory(HashMap<String, Object> params) {}
        public void onNumberOfInsightsReceived(String insights) { this.insights = insights; }
        public void onInitTalviraResponse(boolean success) {}
        public void talviraEvent(JSONObject obj) {}
        public Context getContext() { return context; }
    }

    /** The assistant widget: server answers go into the widget's page as Base64, keyed by request id. */
    @Test
    public void widgetReceivesServerAnswersThroughItsPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host();
        Talvira talvira = new Talvira(host);
        HashMap<String, Object> params = new HashMap<>();
        params.put("widgetType", "story-widget");
        params.put(Talvira.Attr.CTX_ID.toString(), "other");

        TalviraView view = talvira.startWidgetWithView(activity, params);
        activity.setContentView(view);

        assertEquals("dashboard", params.get("ctxId"));
        assertEquals("android", params.get(Talvira.PDB_CHANNEL));
        talvira.handlePServerResponse(new JSONObject("{\"ok\":true}"), "req-7");
        ShadowLooper.idleMainLooper();
        String expected = Base64.encodeToString("{\"ok\":true}".getBytes("UTF-8"), Base64.NO_WRAP);
        assertEquals("javascript:talvira.getJSBridge().handlePServerResponse('" + expected + "','req-7');",
                shadowOf(view.getWebView()).getLastLoadedUrl());
    }

    /** Two widgets ask through their pages; each answer reaches the widget that asked, also when both come at once. */
    @Test
    public void eachAnswerGoesToTheWidgetThatAskedForIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host();
        Talvira talvira = new Talvira(host);
        HashMap<String, Object> params = new HashMap<>();
        params.put("widgetType", "story-widget");
        TalviraView first = talvira.startWidgetWithView(activity, params);
        TalviraView second = talvira.startWidgetWithView(activity, new HashMap<>(params));
        LinearLayout screen = new LinearLayout(activity);
        screen.addView(first);
        screen.addView(second);
        activity.setContentView(screen);

        ((TalviraWebView.Bridge) shadowOf(first.getWebView()).getJavascriptInterface("TalviraAndroid"))
                .sendRequestToPServer("{}", "req-1");
        ((TalviraWebView.Bridge) shadowOf(second.getWebView()).getJavascriptInterface("TalviraAndroid"))
                .sendRequestToPServer("{}", "req-2");
        talvira.handlePServerResponse(new JSONObject("{\"n\":1}"), "req-1");
        talvira.handlePServerResponse(new JSONObject("{\"n\":2}"), "req-2");
        ShadowLooper.idleMainLooper();

        assertEquals("javascript:talvira.getJSBridge().handlePServerResponse('"
                        + Base64.encodeToString("{\"n\":1}".getBytes("UTF-8"), Base64.NO_WRAP) + "','req-1');",
                shadowOf(first.getWebView()).getLastLoadedUrl());
        assertEquals("javascript:talvira.getJSBridge().handlePServerResponse('"
                        + Base64.encodeToString("{\"n\":2}".getBytes("UTF-8"), Base64.NO_WRAP) + "','req-2');",
                shadowOf(second.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void insightsRequestGoesToTheHostAndItsAnswerComesBackNatively() throws Exception {
        Host host = new Host();
        Talvira talvira = new Talvira(host);

        talvira.getNumberOfInsights("u1");
        assertEquals(1, host.requests.size());
        String request = host.requests.get(0);
        assertTrue(request.startsWith("numberOfInsightsReqId "));
        JSONObject body = new JSONObject(request.substring(request.indexOf(' ') + 1));
        assertEquals("getNumberOfInsights", body.getString("type"));
        assertEquals("u1", body.getString("userId"));
        assertTrue(body.getBoolean("authToken"));

        talvira.handlePServerResponse(new JSONObject("{\"count\":3}"), "numberOfInsightsReqId");
        assertEquals("{\"count\":3}", host.insights);
    }
}
