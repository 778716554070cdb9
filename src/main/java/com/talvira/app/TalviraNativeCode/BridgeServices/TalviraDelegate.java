package com.talvira.app.TalviraNativeCode.BridgeServices;

import org.json.JSONObject;

/**
 * Android interface is PNative interface used by the bank in order to decide what to do when a given event is fired.
 * For example, in case of 'sessionEnded' the bank is able to log this data.
 */
public interface TalviraDelegate {

    /**
     * Called when the session is finished
     *
     * @param methodName
     * @param reqId
     */
    public void sessionEnded(String methodName, String reqId);

    /**
     * Called when an exception was thrown
     *
     * @param errorExceptionDetails
     * @param reqId
     */
    public void sessionError(String errorExceptionDetails, String reqId);

    /**
     * An action was requested to open another page
     *
     * @param details
     */
    public void navigateToPage(JSONObject details);

    /**
     * This method is called when there is a request from PNative to return some details to the server
     *
     * @param userId
     * @param requestObject
     * @param reqId
     */
    public void sendRequestToPServer(String userId, String requestObject, String reqId);

}
