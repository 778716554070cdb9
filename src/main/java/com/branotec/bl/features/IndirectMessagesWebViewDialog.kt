/*
 * A full-screen dialog that shows itself as soon as it is constructed, wipes the WebView cache,
 * history and cookies, and then loads a server page with the current session cookie. During
 * onCreate it copies the session's SMSESSION cookie, plus the server cookie when that is complete,
 * into the WebView cookie store. Only after that cookie write finishes does it load environment +
 * "ServerServices/" + url. Script on the page can call the "android" interface, which posts a
 * DismissData event to mDismissLiveData and closes the dialog. Callers receive that event through
 * setDismissObserver.
 */
package com.branotec.bl.features

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.webkit.ClientCertRequest
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.soltefen.mobile.Glassbox
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.helpers.LiveDataSingleEvent
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.services.ApplicationTimeOutService

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

/**
 * The constructor calls show(), so callers never show the dialog themselves, and onCreate runs
 * inside that first show. styleRes defaults to a full-screen style.
 */
class IndirectMessagesWebViewDialog(
    context: Context,
    url: String,
    @StyleRes styleRes: Int = R.style.FullScreenDialog,
) : AlertDialog(context, styleRes) {

    private var webView: WebView? = null
    /**
     * A relative path appended after the environment base. For example, base E with url "x" loads
     * E + "ServerServices/x".
     */
    private var mUrl: String = ""
    private var mClose: AppCompatImageView? = null

    /**
     * Holds the close-button subscription. Only clear() disposes it; dismiss() alone leaves it in
     * place.
     */
    private val mComposites = CompositeDisposable()

    /**
     * Each dismiss that the page triggers posts one single-use event here. postValue can be called
     * from any thread.
     */
    val mDismissLiveData = MutableLiveData<LiveDataSingleEvent<DismissData>>()

    init {

        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window?.setBackgroundDrawableResource(R.color.black_alpha_60)

        // Back presses and taps outside the dialog close it without posting a dismiss event.
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        mUrl = url

        // show() triggers onCreate, so all view and WebView setup happens while the object is
        // being constructed.
        show()
    }

    @SuppressLint("JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.indirect_messages_webview)

        webView = findViewById(R.id.webview)
        mClose = findViewById(R.id.indirect_msg_close_btn)

        Glassbox.disableViewSensitivity(webView)

        // Any accessibility event raised by the root's children restarts the inactivity timer, but
        // only while logged in. This way screen-reader use counts as activity.
        findViewById<View>(R.id.indirect_messages_webview_root)?.accessibilityDelegate =
            object : View.AccessibilityDelegate() {
                override fun onRequestSendAccessibilityEvent(
                    host: ViewGroup?,
                    child: View?,
                    event: AccessibilityEvent?,
                ): Boolean {
                    if (SessionManager.getInstance().isLoggedIn) {
                        ApplicationTimeOutService.restartTimer()
                    }
                    return super.onRequestSendAccessibilityEvent(host, child, event)
                }
            }

        // throttleFirst ignores further taps for Constants.BUTTON_DURATION milliseconds after an
        // accepted tap, so a double tap dismisses only once.
        mComposites.add(
            RxView.clicks(mClose!!)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    context.hideKeyboard(mClose)
                    dismiss()
                })

        // Old cache, history and cookies are cleared first, so the page sees only the cookies
        // injected below.
        webView?.clearCache(true)
        webView?.clearHistory()

        val cookieManager = CookieManager.getInstance()
        // Passing a null callback means removal completes asynchronously, with nothing awaiting it
        // before the new cookies are set.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
        cookieManager.setAcceptCookie(true)

        // Settings, the JavaScript interface and the client are installed here, before any loadUrl
        // call below.
        initWebView()

        val cookies = SessionManager.getInstance().cookies
        // Only a cookie named SMSESSION starts a load. With no match the WebView stays blank. With
        // several matches, loadUrl runs once per match.
        for (cookie in cookies) {
            if ("SMSESSION" == cookie?.name()) {
                // Builds a header-style string "name=value; Domain= domain" from the session
                // cookie.
                val str = cookie?.name() + "=" + cookie?.value() + "; Domain= " + cookie?.domain()
                cookieManager.setCookie("SameSite", "strict")
                // The server cookie is copied only when the cookie and all three of its fields are
                // non-null. It is written under its own domain.
                if (SessionManager.getInstance().serverCookie != null
                    && SessionManager.getInstance().serverCookie.name() != null
                    && SessionManager.getInstance().serverCookie.value() != null
                    && SessionManager.getInstance().serverCookie.domain() != null
                ) {
                    cookieManager.setCookie(
                        SessionManager.getInstance().serverCookie.domain(),
                        SessionManager.getInstance().serverCookie.name() + "=" + SessionManager.getInstance().serverCookie.value() + "; Domain= " + SessionManager.getInstance().serverCookie.domain()
                    )
                }
                // loadUrl runs in the setCookie completion callback, so the request is sent only
                // after the session cookie is stored.
                cookieManager.setCookie(cookie.domain(), str) {
                    webView?.loadUrl(ServerConfigManager.environment + "ServerServices/" + mUrl)
                }
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    fun initWebView() {
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.setSupportZoom(false)
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.defaultTextEncodingName = "utf-8"
        webView?.settings?.setAppCacheEnabled(true)
        // Exposed to page script as the object "android". When its callback fires, the received
        // value becomes DismissData's second argument, with 155 as the first. The dialog is then
        // dismissed.
        webView?.addJavascriptInterface(
            WebAppInterface(
                context,
                buttonsClickListener = {
                    mDismissLiveData.postValue(
                        LiveDataSingleEvent(DismissData(
                            155, it
                        )))
                    dismiss()
                }), "android"
        )

        webView?.settings?.setDefaultFontSize(16)
        webView?.settings?.textSize = WebSettings.TextSize.NORMAL
        webView?.webViewClient =  object : WebViewClient() {

            // Any TLS certificate error cancels the load rather than proceeding. The error is only
            // logged, and the user is not told.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                Log.e("WebViewSso", "error: $error")
                handler.cancel()
            }

            // for android 6
            @RequiresApi(api = Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                val descriptionError = error.description
                Log.e("WebViewSso", "error: $descriptionError")
            }

            override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
                super.onReceivedClientCertRequest(view, request)
                Log.e("WebViewSso", " onReceivedClientCertRequest")
            }

            override fun onReceivedHttpError(view: WebView,request: WebResourceRequest,errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
                Log.e("WebViewSso", " onReceivedHttpError: $errorResponse")
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                Log.e("WebViewSso", "onReceivedError: $description")
            }

            override fun onReceivedLoginRequest(view: WebView, realm: String, account: String?, args: String) {
                super.onReceivedLoginRequest(view, realm, account, args)
                Log.e("WebViewSso", "onReceivedLoginRequest ")
            }

            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
                Log.e("WebViewSso", "onReceivedHttpAuthRequest ")
            }

            // http and https navigations open in an external app through ACTION_VIEW, and
            // returning true keeps the WebView on its current page. Other schemes return false and
            // load inside the WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    true
                } else {
                    false
                }
            }

            // The finished URL is only logged; nothing else reacts to page completion.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Log.e("WebViewSso", "onpagefinished$url")
            }
        }
    }

    /**
     * Disposes the click subscription, closes the dialog and clears the cache. Cookies set in
     * onCreate are left in place.
     */
    fun clear() {
        mComposites.clear()
        dismiss()
        webView?.clearCache(true)
    }

    /**
     * The observer is bound to lifecycleOwner, so it stops receiving events once that owner is
     * destroyed. Each event is wrapped as single-use.
     */
    fun setDismissObserver(
        lifecycleOwner: LifecycleOwner,
        observerLiveData: Observer<LiveDataSingleEvent<DismissData>>
    ) {
        mDismissLiveData.observe(lifecycleOwner, observerLiveData)
    }
}
