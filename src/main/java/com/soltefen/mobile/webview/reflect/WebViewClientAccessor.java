/*
 * Reads the WebViewClient currently set on a WebView by walking private Chromium fields:
 * WebView.mProvider, then WebViewChromium.mContentsClientAdapter, then
 * WebViewContentsClientAdapter.mWebViewClient. The three Field handles and the initialized flag
 * are static and shared. They are resolved at class load with the thread's context class loader,
 * and initFromWebView can resolve them again using the loader of a live provider object.
 * getWebViewClient throws unless initialized is true.
 */
package com.soltefen.mobile.webview.reflect;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltefen.mobile.exceptions.internal.RuntimeErrorException;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.lang.reflect.Field;

public class WebViewClientAccessor {

    private static final Logger logger = LogFactory.getLogger(WebViewClientAccessor.class);

    /**
     * Set true only after all three fields resolve; a failure partway leaves it at its previous
     * value.
     */
    private static boolean initialized;
    private static Field providerField;
    private static Field adapterField;
    private static Field clientField;

    static {
        initReflection(Thread.currentThread().getContextClassLoader());
    }

    public static WebViewClient getWebViewClient(WebView webview) {
        checkInitialized();
        try {
            Object provider = providerField.get(webview);
            Object adapter = adapterField.get(provider);
            Object client = clientField.get(adapter);
            // A client of a class named NullWebViewClient is reported as null, the same as no
            // client.
            if (client != null && client.getClass().getSimpleName().equals("NullWebViewClient")) {
                return null;
            }
            return (WebViewClient) client;
        } catch (Exception e) {
            // Any reflection failure, including a null object midway through the chain, becomes a
            // RuntimeErrorException with the original message.
            throw new RuntimeErrorException(e.getMessage());
        }
    }

    private static void checkInitialized() throws RuntimeErrorException {
        if (!initialized) {
            throw new RuntimeErrorException("Failed to initialize WebView internals reflection fields");
        }
    }

    private static void initReflection(ClassLoader cl) {
        try {
            providerField = WebView.class.getDeclaredField("mProvider");
            providerField.setAccessible(true);

            Class<?> webViewChromiumClass = Class.forName("com.android.webview.chromium.WebViewChromium", false, cl);

            adapterField = webViewChromiumClass.getDeclaredField("mContentsClientAdapter");
            adapterField.setAccessible(true);

            Class<?> webViewContentsClientAdapterClass = Class.forName("com.android.webview.chromium.WebViewContentsClientAdapter", false, cl);

            clientField = webViewContentsClientAdapterClass.getDeclaredField("mWebViewClient");
            clientField.setAccessible(true);
            initialized = true;
        } catch (Exception e) {
            logger.log('e',"Failed to initialize webview reflection fields.", e);
        }
    }

    public static void initFromWebView(WebView webView) {
        try {
            providerField = WebView.class.getDeclaredField("mProvider");
            providerField.setAccessible(true);

            // Uses the class loader that loaded this WebView's provider object, so Class.forName
            // looks up the Chromium classes there rather than in the context loader.
            Object webViewChromiumClass = providerField.get(webView);
            initReflection(webViewChromiumClass.getClass().getClassLoader());
        } catch (Exception e) {
            logger.log('e',"Failed to initialize webview reflection fields.", e);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

}
