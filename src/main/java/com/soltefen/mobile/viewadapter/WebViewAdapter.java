/*
 * Adapts a WebView by replacing its WebViewClient with a proxy built from the original client and,
 * on API 17 and later, adding a JavaScript bridge. Each adapted view's hash code is recorded, so a
 * second adapt of the same view returns false. The client swap and the bridge registration run
 * inside a task posted to the EventBus, not during adapt itself. Messages that page scripts send
 * to the bridge go to the WebViewEventReporter together with the WebView.
 */
package com.soltefen.mobile.viewadapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltefen.mobile.dispatch.EventBus;
import com.soltefen.mobile.exceptions.internal.RuntimeErrorException;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.webview.reflect.WebViewClientAccessor;
import com.soltefen.mobile.view.hybrid.InjectionSettings;
import com.soltefen.mobile.view.hybrid.WebViewClientFactory;
import com.soltefen.mobile.webview.event.WebViewEventReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Is used to adapt a webview with 2 objects, WebViewClientProxy and JsBridge.
 * The client proxy wraps the webview's original client.
 */
public class WebViewAdapter extends BaseViewAdapter {


    private final static Logger logger = LogFactory.getLogger(WebViewAdapter.class);

    /**
     * Hash codes of views already handled; a List, so contains is a linear scan.
     */
    private List<Integer> adaptedWebViewHashes;
    /**
     * Factory taken from InjectionSettings once, when the adapter is built.
     */
    private WebViewClientFactory clientFactory;
    private final WebViewEventReporter eventSink;
    private final EventBus eventBus;
    /**
     * Starts false; when true, adapt first initializes WebViewClientAccessor from the view if it
     * is not yet initialized.
     */
    private boolean forceInjection;

    public WebViewAdapter(WebViewEventReporter sink, EventBus bus) {
        super(WebView.class);
        eventBus = bus;
        eventSink = sink;
        adaptedWebViewHashes = new ArrayList<Integer>();
        forceInjection = false;
        clientFactory = InjectionSettings.getFactory();
    }

    /**
     * A webview javascript callback class
     */
    @SuppressWarnings({"unused"})
    public final class JsBridge {

        // A weak reference, so the bridge does not keep the WebView alive; get may return null
        // after collection, and that null is passed to the reporter.
        private final WeakReference<WebView> webViewRef;
        private final WebViewEventReporter sink;

        public JsBridge(WebView webView, WebViewEventReporter reporter) {
            webViewRef = new WeakReference<WebView>(webView);
            sink = reporter;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void onEvent(String message) {
            // Null messages are dropped; any other string is forwarded as it is.
            if (message != null) {
                sink.report(message, webViewRef.get());
            }
        }
    }

    /**
     * Returns null when the accessor throws RuntimeErrorException, so getProxy receives null as
     * the original client.
     */
    private WebViewClient getInternalClient(WebView webView) {
        WebViewClient client = null;
        try {
            client = WebViewClientAccessor.getWebViewClient(webView);
        } catch (RuntimeErrorException e) {
            logger.log('e', "exception %s when trying to get internal webview client", e.getMessage());
        }
        return client;
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public boolean adapt(View view) {
        // The cast throws for anything other than a WebView, so callers must check accepts first.
        final WebView webView = (WebView) view;
        logger.log('d', "Adapting webView %s", ViewUtils.getEmptyText(webView));
        if (adaptedWebViewHashes.contains(webView.hashCode())) {
            logger.log('d', "already adapted");
            return false;
        }

        if (forceInjection && !WebViewClientAccessor.isInitialized()) {
            WebViewClientAccessor.initFromWebView(webView);
        }

        // The hash is recorded before the task runs, so a repeated adapt while the task is still
        // pending returns false.
        adaptedWebViewHashes.add(webView.hashCode());
        eventBus.post(new EventBus.Task() {
            @Override
            public void execute() {
                // The original client is read inside the task, so the proxy wraps whatever client
                // is set when the task runs.
                WebViewClient originalClient = getInternalClient(webView);
                webView.setWebViewClient(clientFactory.getProxy(originalClient));
                logger.log('d', "added WebViewClient");
                // The bridge is added only on JELLY_BEAN_MR1 (API 17) and later, where methods
                // need @JavascriptInterface to be exposed; below that, only the client proxy is
                // installed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    webView.addJavascriptInterface(new JsBridge(webView, eventSink), "eyeViewJsBridge");
                    logger.log('d', "%s Bridge added to webview %d", "eyeViewJsBridge", webView.hashCode());
                } else {
                    logger.log('d', "avoid adding js bridge due insufficient api level.");
                }
            }
        });
        return true;
    }
}
