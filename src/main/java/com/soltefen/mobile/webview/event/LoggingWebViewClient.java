/*
 * Wraps another WebViewClient, logging each callback at debug level and forwarding it to the
 * wrapped client when there is one. In onPageFinished it first injects a script tag into the page
 * and then forwards. With no wrapped client, most callbacks do nothing and a few fall back to the
 * base WebViewClient behavior. The request hooks then return null or false so the WebView proceeds
 * normally, and SSL errors cancel the load.
 */
package com.soltefen.mobile.webview.event;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

/**
 * Simple WebViewClient which logs the message and delegate to the base
 * WebViewClient.
 */
public class LoggingWebViewClient extends WebViewClient {
    private static final Logger logger = LogFactory.getLogger(LoggingWebViewClient.class);

    /**
     * The wrapped client; it may be null, which every override checks before forwarding.
     */
    private WebViewClient delegate;

    /**
     * Creates a WebViewClient which will inject detector on page finish and
     * delegate.
     * @param base   the WebViewClient to delegate to
     */
    public LoggingWebViewClient(WebViewClient base) {
        this.delegate = base;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // History updates are only forwarded, with no base fallback when nothing is wrapped.
        logger.log('d',"doUpdateVisitedHistory %s", url);
        if(delegate != null) delegate.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        logger.log('d',"onFormResubmission");
        // Without a wrapped client, the base WebViewClient decides about resending the form data.
        if(delegate != null) delegate.onFormResubmission(view, dontResend, resend);
        else super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        logger.log('d',"onLoadResource %s", url);
        if(delegate != null) delegate.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        logger.log('d',"onPageFinished %s", url);
        if(view != null) {
            // Appends to the page head a script element with id _cls_detector that loads
            // js/detector-android.js. Because the path is relative, it resolves against the page
            // URL. The call also stores its config object, with debugMode true, on window._config,
            // and all of this runs before the wrapped client's onPageFinished.
            view.loadUrl("javascript: (function(e,t){var c={detectionScriptURI:\"js/detector-android.js\", debugMode : true},d=t.createElement(\"script\");d.src=c.detectionScriptURI,d.type=\"text/javascript\",d.id=\"_cls_detector\";var i=t.getElementsByTagName(\"head\")[0];i.appendChild(d),e._config=c}(window,document));");
        }
        if(delegate != null) delegate.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        logger.log('d',"onPageStarted %s", url);
        if(delegate != null) delegate.onPageStarted(view, url, favicon);
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        logger.log('d',"onReceivedClientCertRequest");
        if(delegate != null) delegate.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        logger.log('d',"onReceivedError [errorCode : %d; description : %s; failingUrl : %s]", errorCode, description, failingUrl);
        if(delegate != null) delegate.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        logger.log('d',"onReceivedHttpAuthRequest [host : %s; realm : %s]", host, realm);
        // Without a wrapped client the base handling of the auth request applies.
        if(delegate != null) delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
        else super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        logger.log('d',"onReceivedLoginRequest [realm %s; account : %s; args : %s]", realm, account, args);
        // Login requests, like most callbacks here, are dropped when nothing is wrapped.
        if(delegate != null) delegate.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Not logged; when nothing is wrapped the handler is cancelled, so a page with a
        // certificate error does not load.
        if(delegate != null) delegate.onReceivedSslError(view, handler, error);
        else handler.cancel();
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        logger.log('d',"onScaleChanged");
        if(delegate != null) delegate.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        logger.log('d',"onTooManyRedirects");
        // Falls back to the base behavior for the redirect messages when nothing is wrapped.
        if(delegate != null) delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
        else super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        logger.log('d',"onUnhandledKeyEvent");
        if(delegate != null) delegate.onUnhandledKeyEvent(view, event);
    }

    /**
     * Request-object variant, only called on API 21 and later; the annotation marks that for lint.
     */
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        logger.log('d',"shouldInterceptRequest");
        // null tells the WebView to load the resource itself.
        if(delegate != null) return delegate.shouldInterceptRequest(view, request);
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        logger.log('d',"shouldInterceptRequest %s", url);
        // Same contract for the older URL-based variant of the hook.
        if(delegate != null) return delegate.shouldInterceptRequest(view, url);
        return null;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        logger.log('d',"shouldOverrideKeyEvent");
        if(delegate != null) return delegate.shouldOverrideKeyEvent(view, event);
        // false lets the WebView handle the key event.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        logger.log('d',"shouldOverrideUrlLoading %s", url);
        if(delegate != null) return delegate.shouldOverrideUrlLoading(view, url);
        // false lets the WebView load the URL itself instead of the app handling it.
        return false;
    }
}
