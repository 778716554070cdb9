/*
 * Supplies the WebViewClientFactory proxy: each given client, even null, is wrapped in a
 * LoggingWebViewClient that forwards to it.
 */
package com.soltefen.mobile.webview.event;

import android.webkit.WebViewClient;

import com.soltefen.mobile.view.hybrid.WebViewClientFactory;

public class ProxyWebViewClientFactory implements WebViewClientFactory {

    @Override
    public WebViewClient getProxy(WebViewClient webViewClient) {
        return new LoggingWebViewClient(webViewClient);
    }

}
