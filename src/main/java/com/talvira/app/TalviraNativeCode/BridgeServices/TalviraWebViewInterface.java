package com.talvira.app.TalviraNativeCode.BridgeServices;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Android and Java is WebView bridge used by the webview element in order to push callbacks or to data out side from the web client.
 *
 */

public class TalviraWebViewInterface {

    private Context mContext;

    private WebView webview;

    private TalviraDelegate talviraDelegate;

    private String userId;

    /**
     * Instantiate the interface and set the context
     */
    public TalviraWebViewInterface(Context c, WebView _webview, TalviraDelegate talviraDelegate, String userId) {
        webview = _webview;
        this.talviraDelegate = talviraDelegate;
        this.userId = userId;
        mContext = c;
    }

    @JavascriptInterface
    /**
     * @see TalviraDelegate#sessionEnded
     */
    public void sessionEnded(String methodName, String reqId) {
        talviraDelegate.sessionEnded(methodName, reqId);
    }

    @JavascriptInterface
    /**
     * @see TalviraDelegate#sessionError
     */
    public void sessionError(String errorExceptionDetails, String reqId) {
        talviraDelegate.sessionError(errorExceptionDetails, reqId);
    }

    @JavascriptInterface
    /**
     * @see TalviraDelegate#navigateToPage
     */
    public void navigateToPage(String details) {
        // If the details string is not valid JSON, the stack trace is printed and the delegate is
        // never called.
        try {
            JSONObject obj = new JSONObject(details);
            talviraDelegate.navigateToPage(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    /**
     * @see TalviraDelegate#sendRequestToPServer
     */
    public void sendRequestToPServer(String requestObject, String reqId) {
        // The page sends only the request and its id. The userId comes from the constructor.
        talviraDelegate.sendRequestToPServer(userId, requestObject, reqId);
    }


}
