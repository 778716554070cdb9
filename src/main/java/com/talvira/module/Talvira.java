/*
 * Connects a host app to a remote server and to web-based widgets, sending typed JSON requests
 * through the delegate's sendRequestToPServer and routing each reply back by request id. Replies
 * for internal ids (insight count, init, push init, push settings) go to delegate callbacks, and
 * any other reply is Base64-wrapped and handed to JavaScript in a widget web view. Push setup is a
 * chain: initPush stores the user id and protocol version, an active reply starts the registration
 * service if Play services are present, and TokenReceiver then sends the token in a settings
 * request whose reply reaches the push delegate. Widgets must be started before any unregistered
 * reply arrives, and the token receiver must be registered before the token broadcast.
 */
package com.talvira.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.talvira.module.BridgeServices.TalviraDelegate;
import com.talvira.module.BridgeServices.PushDelegate;
import com.talvira.module.Fregments.TalviraFragment;
import com.talvira.module.Utils.PLoggerFactory;
import com.talvira.module.Views.TalviraView;
import com.talvira.module.Views.TalviraWebView;
import com.talvira.module.push.TalviraRegistrationIntentService;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Talvira {
    /**
     * Keys used in the request maps and JSON bodies; several are also exposed through Attr.
     */
    public static final String PDB_CTX_ID = "ctxId";
    public static final String PDB_INSIGHT_ID = "insightId";
    public static final String PDB_USER_ID = "userId";
    public static final String PDB_LANG = "lang";
    public static final String PDB_TYPE = "type";
    public static final String PDB_P_SERVER_URL = "pserverUrl";
    public static final String PDB_CHANNEL = "channel";
    public static final String PDB_AUTO_GENERATE = "autoGenerate";
    public static final String PDB_PROTOCOL_VERSION = "protocolVersion";
    public static final String PDB_DEBUG_MODE = "debugMode";
    public static final String PDB_IS_PAY_LOAD_ENCODED = "isPayloadEncoded";
    public static final String PDB_HEADER_NAME = "headerName";
    public static final String PDB_HEADER_DATE = "headerDate";
    public static final String PDB_HEADER_TIME = "headerTime";
    public static final String PDB_USER_AGENT_INFO = "userAgentInfo";
    public static final String PDB_AUTH_TOKEN = "authToken";
    public static final String PDB_EVENT_TYPE = "eventType";
    public static final String PDB_DEVICE_TYPE = "deviceType";
    public static final String PDB_HTTP_HEADERS = "httpHeaders";
    public static final String PDB_PAYLOAD = "payload";
    public static final String PDB_HINTS = "hints";
    public static final String PDB_WIDGET_HEIGHT = "widget-height";
    public static final String PDB_WIDGET_WIDTH = "widget-width";
    public static final String PDB_WIDGET_TYPE = "widgetType";
    public static final String PDB_TEASER_CLICK = "teaserClick";
    public static final String PDB_EVENTSINFOLIST = "eventsInfoList";
    public static final String PDB_INSTANCE_ID = "instanceId";
    public static final String PDB_EFFECTIVE_TIME = "effectiveTime";
    public static final String PDB_DEVICE_TOKEN = "deviceToken";
    public static final String PDB_DEVICE_ID = "deviceId";
    public static final String PDB_SETTINGS = "settings";
    public static final String PDB_SERVER_CONTEXT_PARTY_ID = "ServerContext_PartyId";
    public static final String PDB_P_DELEGATE = "pDelegate";
    public static final String PDB_ERROR_MODE = "errorMode";
    public static final String PDB_CONTENT_TYPE = "Content-Type";
    public static final String PDB_API_ENGINE_PROXY_FORWARD_ADDRES = "ApiEngine-ProxyForwardAddress";
    public static final String TALVIRA_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String BANK_SESSION_ID = "bankSessionId";
    public static final String BANK_GCM_TOKEN = "bankGcmToken";
    public static final String GCM_TOKEN = "gcmToken";
    /**
     * Action the TokenReceiver is registered for; the GCM_TOKEN extra of such a broadcast carries
     * the token.
     */
    public static final String TOKEN_RECEIVER_INTENT_FILTER = "com.talvira.module.token_receiver_intent_filter";



    /**
     * Request ids sent to the server and matched in handlePServerResponse(JSONObject, String); any
     * other id is treated as a web view request.
     */
    private static final String INIT_TALVIRA_REQ_ID = "initTalviraRequestId";
    private static final String NUMBER_OF_INSIGHTS_REQ_ID = "numberOfInsightsReqId";
    public static final String PUSH_INIT_PERSO_REQ_ID = "pushReqId";
    public static final String PUSH_SETTINGS_REQ_ID = "push_Settings_ReqId";

    /**
     * used to communicate with the implementation.
     */
    private PushDelegate pushDelegate = null;
    /**
     * Required by every path: all requests go out through its sendRequestToPServer and its context
     * is used for receivers and services.
     */
    private TalviraDelegate talviraDelegate = null;

    /**
     * Maps request ids to the web view that sent them; entries are never removed here, and a
     * repeated id overwrites the earlier view.
     */
    private Map<String, TalviraWebView> requestsMap = null;
    private TokenReceiver mTokenReceiver = null;
    private PLoggerFactory.Logger LOGGER = null;
    /**
     * Filled by initPush and read later by TokenReceiver, which needs them when the push token
     * arrives.
     */
    private String mUserId = "";
    private String protocolVersion = "";

    /**
     * Set by startWidgetWithView. Web-bound responses for unregistered request ids go to the most
     * recent widget, so none may arrive before the first widget exists.
     */
    private TalviraWebView persoWebView = null;

    /**
     * With this constructor pushDelegate and mTokenReceiver stay null, so push callbacks are
     * skipped and both token receiver methods do nothing.
     */
    public Talvira(TalviraDelegate delegate) {
        LOGGER = PLoggerFactory.getLogger(Talvira.class);
        talviraDelegate = delegate;
        requestsMap = new HashMap<>();
    }

    public Talvira(TalviraDelegate talviraDelegate, PushDelegate pushDelegate) {
        LOGGER = PLoggerFactory.getLogger(Talvira.class);
        this.talviraDelegate = talviraDelegate;
        this.pushDelegate = pushDelegate;
        requestsMap = new HashMap<>();
        mTokenReceiver = new TokenReceiver();
    }

    /**
     * start Talvira project
     */
    public TalviraView startWidgetWithView(Activity activity, HashMap<String, Object> jsonObj) {
        // Changes the caller's map in place: adds ctxId, channel and deviceType before the web
        // view reads it.
        if (jsonObj.containsKey(PDB_DEBUG_MODE)) {
            PLoggerFactory.setDebugMode(jsonObj.get(PDB_DEBUG_MODE).toString());
        }
        String ctxId = "dashboard";
        // widgetType must be present, or the equals call throws NullPointerException; for example
        // "teaser-widget-carousel" gives ctxId "sampleTopRelevant", and any other type keeps
        // "dashboard".
        if (jsonObj.get(PDB_WIDGET_TYPE).equals("teaser-widget-carousel"))
            ctxId = "sampleTopRelevant";

        jsonObj.put(Attr.CTX_ID.toString(), ctxId);
        jsonObj.put(PDB_CHANNEL, "android");
        jsonObj.put(Attr.DEVICE_TYPE.toString(), "android");

        // Replaces the fallback target for unregistered responses, so the newest widget receives
        // them.
        persoWebView = new TalviraWebView(activity, talviraDelegate, jsonObj, this);

        return new TalviraView(activity, persoWebView);
    }

    /**
     * start Insights Fragment
     *
     * @return a fragment containing Insights webview
     */
    public TalviraFragment startWidgetWithFragment(Activity activity, HashMap<String, Object> jsonObj) {

        // Creating the view also replaces the widget that later unregistered responses are sent to.
        TalviraView persotView = startWidgetWithView(activity, jsonObj);

        TalviraFragment mTalviraFragment = new TalviraFragment();
        mTalviraFragment.setTalviraView(persotView);
        LOGGER.debug("startTalviraWithInsightId is finish");
        return mTalviraFragment;
    }


    public void handlePServerResponse(String payload, final String requestId) {
        LOGGER.debug("handlePServerResponse, request id: " + requestId);
        // If the encoding ever failed, data stays empty and an empty Base64 string is sent.
        byte[] data = new byte[0];
        try {
            data = payload.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Base64 with NO_WRAP yields one line of letters, digits, plus, slash and equals signs, so
        // quotes or newlines in the payload cannot break the single-quoted script; for example
        // "{}" becomes "e30=".
        String base64 = Base64.encodeToString(data, Base64.NO_WRAP);


        LOGGER.debug("handlePServerResponse JSBridge->handlePServerResponse invoked, request id: " + requestId);

        // The request id is inserted unencoded, so it must not contain a single quote.
        final String script = "javascript:talvira"
                + ".getJSBridge().handlePServerResponse('" + base64 + "','" + requestId + "');";
        TalviraWebView registered = requestsMap.get(requestId);
        // A registered id goes to its own view; otherwise the latest widget view is used.
        final TalviraWebView target = registered != null ? registered : persoWebView;

        // post runs loadUrl on the view's UI thread. The script is captured when the runnable is
        // posted.
        target.post(new Runnable() {
            @Override
            public void run() {
                target.loadUrl(script);
            }
        });
    }


    public void handlePServerResponse(JSONObject response, String requestId) {
        String responseStr = response.toString();
        // Each case string equals the id passed to sendRequestToPServer by the matching send
        // method, which is how a reply finds its handler.
        switch (requestId) {
            case NUMBER_OF_INSIGHTS_REQ_ID:
                talviraDelegate.onNumberOfInsightsReceived(responseStr);
                break;
            case INIT_TALVIRA_REQ_ID:
                // Reports success for any reply body; the content is not inspected.
                talviraDelegate.onInitTalviraResponse(true);
                break;
            case PUSH_INIT_PERSO_REQ_ID:
                handleInitTalviraResponse(response);
                break;
            case PUSH_SETTINGS_REQ_ID:
                handlePushSettingsResponse(response);
                break;
            default:
                // Unknown ids are assumed to belong to a web view request.
                handlePServerResponse(responseStr, requestId);

        }
    }


    private void handleInitTalviraResponse(JSONObject response) {
        LOGGER.debug("pushReqId response: " + response.toString());
        try {
            // A missing or non-boolean isActive throws JSONException and is reported as false;
            // when isActive is true but Play services are missing, no callback is made.
            if (response.getBoolean("isActive")) {
                registerToGcm(talviraDelegate.getContext());
            } else if (pushDelegate != null) {
                pushDelegate.onInitPushResponse(false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (pushDelegate != null) {
                pushDelegate.onInitPushResponse(false);
            }
        }


    }


    private void handlePushSettingsResponse(JSONObject response) {
        if (pushDelegate != null) {
            try {

                // The reply to TokenReceiver's settings request must carry a boolean "ok";
                // otherwise the failure path reports false.
                boolean success = response.getBoolean("ok");

                pushDelegate.onInitPushResponse(success);
            } catch (JSONException e) {
                e.printStackTrace();
                pushDelegate.onInitPushResponse(false);
            }

        }

    }


    /**
     * Call before the server replies, or the reply falls back to the latest widget view.
     */
    public void registerRequest(String requestId, TalviraWebView webView) {
        requestsMap.put(requestId, webView);
        LOGGER.debug("Request register: " + requestId);
    }

    public void initPush(String userId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(Attr.USER_ID.toString(), userId);
        // Default protocol version when only a user id is given.
        map.put(Attr.PROTOCOL_VERSION.toString(), "2.3");
        initPush(map);
    }

    public void initPush(HashMap<String, Object> map) {
        // Stored so TokenReceiver can repeat them later; a missing entry becomes an empty string,
        // which is what the settings request would then send.
        protocolVersion = map.get(Attr.PROTOCOL_VERSION.toString()) != null ? map.get(Attr.PROTOCOL_VERSION.toString()).toString() : "";
        mUserId = map.get(Attr.USER_ID.toString()) != null ? map.get(Attr.USER_ID.toString()).toString() : "";

        JSONObject json = new JSONObject(map);
        try {
            // Same type as initTalvira, but the distinct request id makes the reply go to
            // handleInitTalviraResponse instead of the delegate.
            json.put(PDB_TYPE, "initTalvira");
        } catch (JSONException e) {
            e.printStackTrace();
            LOGGER.debug("error creating request body - " + e.getMessage());
        }

        talviraDelegate.sendRequestToPServer(PUSH_INIT_PERSO_REQ_ID, json.toString());

    }

    public void initTalvira(String userId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(Attr.USER_ID.toString(), userId);
        map.put(Attr.PROTOCOL_VERSION.toString(), "2.3");
        initTalvira(map);
    }

    public void initTalvira(HashMap<String, Object> map) {
        JSONObject json = new JSONObject(map);
        try {
            json.put(PDB_TYPE, "initTalvira");
        } catch (JSONException e) {
            e.printStackTrace();
            LOGGER.debug("error creating request body - " + e.getMessage());
        }

        // The reply only triggers onInitTalviraResponse(true).
        talviraDelegate.sendRequestToPServer(INIT_TALVIRA_REQ_ID, json.toString());

    }


    public void getNumberOfInsights(String userId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(Attr.USER_ID.toString(), userId);
        map.put(Attr.LANG.toString(), "en");
        map.put(Attr.PROTOCOL_VERSION.toString(), "2.3");
        getNumberOfInsights(map);
    }

    public void getNumberOfInsights(HashMap<String, Object> map) {
        JSONObject json = new JSONObject(map);
        try {
            json.put(PDB_TYPE, "getNumberOfInsights");
            // If the map has no ctxId, the value put is null, which org.json treats as removing
            // the key.
            json.put(Attr.CTX_ID.toString(), map.get(Attr.CTX_ID.toString()));
            // Overwrites any authToken from the map with the boolean true.
            json.put(Attr.AUTH_TOKEN.toString(), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        talviraDelegate.sendRequestToPServer(NUMBER_OF_INSIGHTS_REQ_ID, json.toString());
    }




    /**
     * Must pair with registerTokenReceiver on the same context; unregistering a receiver that was
     * never registered makes Android throw IllegalArgumentException.
     */
    public void unregisterTokenReceiver() {
        if (mTokenReceiver != null) {
            talviraDelegate.getContext().unregisterReceiver(mTokenReceiver);
        }
    }

    public void registerTokenReceiver() {
        if (mTokenReceiver != null) {
            talviraDelegate.getContext()
                    .registerReceiver(mTokenReceiver, new IntentFilter(TOKEN_RECEIVER_INTENT_FILTER));
        }
    }

    private void registerToGcm(Context context) {
        // Only a SUCCESS result starts registration; otherwise the push chain silently stops here.
        if (checkPlayServices(context)) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(context, TalviraRegistrationIntentService.class);
            context.startService(intent);
        }
    }

    /**
     * Handles the broadcast that carries the push token and turns it into a
     * setPushNotificationSettings request whose reply reaches handlePushSettingsResponse.
     */
    private class TokenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String gcmToken = intent.getStringExtra(Talvira.GCM_TOKEN);
            LOGGER.debug("onReceive: " + gcmToken);
            JSONObject json = new JSONObject();
            try {
                json.put(PDB_TYPE, "setPushNotificationSettings");
                // Uses values saved by initPush, so initPush must run before the token arrives or
                // these are empty strings.
                json.put(Talvira.Attr.PROTOCOL_VERSION.toString(), protocolVersion);


                json.put(Talvira.Attr.USER_ID.toString(), mUserId);
                JSONObject settings = new JSONObject();
                // Device id is always sent empty; the token and the fixed type "ANDROID" identify
                // the device.
                settings.put(PDB_DEVICE_ID, "");
                settings.put(PDB_DEVICE_TOKEN, gcmToken);
                settings.put(PDB_DEVICE_TYPE, "ANDROID");
                json.put(PDB_SETTINGS, settings);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            talviraDelegate.sendRequestToPServer(PUSH_SETTINGS_REQ_ID, json.toString());
        }
    }

    private static boolean checkPlayServices(Context context) {
        // Any status other than SUCCESS, including one that needs an update, counts as
        // unavailable.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return resultCode == ConnectionResult.SUCCESS;
    }


    /**
     * Each constant's toString returns its wire key, so Attr.X.toString() and the matching PDB
     * constant can be used interchangeably as map and JSON keys.
     */
    public enum Attr {
        INSIGHT_ID(Talvira.PDB_INSIGHT_ID),
        USER_ID(Talvira.PDB_USER_ID),
        CTX_ID(Talvira.PDB_CTX_ID),
        LANG(Talvira.PDB_LANG),
        DEVICE_TYPE(Talvira.PDB_DEVICE_TYPE),
        HEADER_BANKER_NAME(Talvira.PDB_HEADER_NAME),
        HEADER_DATE(Talvira.PDB_HEADER_DATE),
        HEADER_TIME(Talvira.PDB_HEADER_TIME),
        PROTOCOL_VERSION(Talvira.PDB_PROTOCOL_VERSION),
        USER_AGENT_INFO(Talvira.PDB_USER_AGENT_INFO),
        AUTH_TOKEN(Talvira.PDB_AUTH_TOKEN),
        HTTP_HEADERS(Talvira.PDB_HTTP_HEADERS),
        /**
         * Maps to the "hints" key.
         */
        HITS(Talvira.PDB_HINTS),
        P_DELEGATE(Talvira.PDB_P_DELEGATE),
        P_SERVER_URL(Talvira.PDB_P_SERVER_URL);

        private final String text;

        Attr(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

}
