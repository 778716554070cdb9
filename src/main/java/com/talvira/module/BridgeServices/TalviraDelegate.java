package com.talvira.module.BridgeServices;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The host's side of the widget bridge: the widget's server requests, navigation and session
 * events reach the host here.
 */
public interface TalviraDelegate {

    /**
     * Called when the session is finished.
     */
    void sessionEnded(String data, String requestId);

    /**
     * Called when the widget reports an error.
     */
    void sessionError(String data, String requestId);

    /**
     * An action was requested to open another page.
     */
    void navigateToPage(JSONObject obj);

    /**
     * A request from the widget to the bank's server; the answer goes back through
     * Talvira.handlePServerResponse with the same request id.
     */
    void sendRequestToPServer(String reqId, String requestBody);

    void goToTalviraStory(HashMap<String, Object> params);

    void onNumberOfInsightsReceived(String insights);

    void onInitTalviraResponse(boolean success);

    void talviraEvent(JSONObject obj);

    Context getContext();
}
