package com.talvira.module.Views;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvira.module.BridgeServices.TalviraDelegate;
import com.talvira.module.Talvira;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The widget's web view. It loads the widget page, starts the widget with the host's parameters,
 * and exposes the bridge through which the page reaches the host's delegate.
 */
public class TalviraWebView extends WebView {

    private static final String WIDGET_PAGE = "file:///android_asset/talviraWebResources/home/home.html";

    private final TalviraDelegate delegate;
    private final Talvira talvira;
    private final JSONObject config;

    public TalviraWebView(Activity activity, TalviraDelegate delegate, HashMap<String, Object> params, Talvira talvira) {
        super(activity);
        this.delegate = delegate;
        this.talvira = talvira;
        this.config = new JSONObject(params);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl("javascript:talvira.startWidget(" + config + ");");
            }
        });
        addJavascriptInterface(new Bridge(), "TalviraAndroid");
        loadUrl(WIDGET_PAGE);
    }

    /**
     * The calls the widget page makes into the host.
     */
    public class Bridge {

        @JavascriptInterface
        public void sendRequestToPServer(String requestBody, String reqId) {
            talvira.registerRequest(reqId, TalviraWebView.this);
            delegate.sendRequestToPServer(reqId, requestBody);
        }

        @JavascriptInterface
        public void navigateToPage(String details) {
            try {
                delegate.navigateToPage(new JSONObject(details));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void sessionEnded(String data, String reqId) {
            delegate.sessionEnded(data, reqId);
        }

        @JavascriptInterface
        public void sessionError(String data, String reqId) {
            delegate.sessionError(data, reqId);
        }

        @JavascriptInterface
        public void talviraEvent(String event) {
            try {
                delegate.talviraEvent(new JSONObject(event));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
