/*
 * Shows a single-sign-on page in a WebView. The page address is built from the network base URL,
 * an optional path from the launching intent and the selected account number. initView clears the
 * WebView cache, history and cookies and sets up the WebView through initWebView. It then copies
 * the session's SMSESSION cookie into the WebView cookie store and loads the page only after that
 * cookie is stored. A loading dialog stays up until a page finishes, an SSL error cancels the load
 * or a storage permission answer arrives. Uploads pass through onShowFileChooser and
 * onActivityResult, which share mUploadMessage, and downloads use DownloadManager, waiting in
 * mPendingDownload while storage permission is requested.
 */
package com.velvitra.base

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.WindowManager
import android.webkit.ClientCertRequest
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.velvitra.R
import com.velvitra.api.network.base.NetworkManagerConfig
import com.velvitra.base.dialog.CreditCardLoadingDialogCredit
import com.velvitra.base.flow.CreditCardBaseActivity
import com.velvitra.base.model.CreditCardUserData
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig

class CreditCardSsoWebViewActivity : CreditCardBaseActivity() {
    private lateinit var webView: WebView
    private lateinit var mToolBar: ToolbarView
    /**
     * Default page when the intent has no path: the base URL plus a fixed path, with the selected
     * account number as the accountId query parameter.
     */
    private var finalUrl: String =
        NetworkManagerConfig.mBaseUrl + "ng-portals-embed/rb/he/mails?accountId=" + SessionManager.getInstance()
            .selectedAccountNumber
    /**
     * Toolbar title, which stays empty unless the intent supplies a non-empty MY_SSO_NAME.
     */
    private var finalSssoName: String = ""
    /**
     * Download held back while a storage permission request is open; onRequestPermissionsResult
     * runs it on a grant and always clears it.
     */
    private var mPendingDownload: (() -> Unit)? = null
    private lateinit var loader: CreditCardLoadingDialogCredit
    /**
     * Callback of the file chooser the page has open; at most one is held, and each one must be
     * answered once, either with the chosen files or with null.
     */
    private var mUploadMessage: ValueCallback<Array<Uri>>? = null

    override fun getLayout() = R.layout.credit_card_webview_sso

    @SuppressLint("JavascriptInterface")
    override fun initView() {
        // The loader is shown before anything loads; onPageFinished, onReceivedSslError and
        // onRequestPermissionsResult dismiss it.
        initLoadingDialog()
        loader.show()
        val mySSOUrl = intent.getStringExtra(MY_SSO_URL)
        val mySSOName = intent.getStringExtra(MY_SSO_NAME)

        // A non-empty MY_SSO_URL replaces the default path, so the path "a/b" gives the base URL +
        // "a/b?accountId=" + the account number.
        if (!mySSOUrl.isNullOrEmpty()) {
            finalUrl =
                NetworkManagerConfig.mBaseUrl + mySSOUrl + "?accountId=" + SessionManager.getInstance().selectedAccountNumber
        }

        if (!mySSOName.isNullOrEmpty()) {
            finalSssoName = mySSOName
        }

        mToolBar = findViewById(R.id.ssoToolBar)
        window?.run {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        webView = findViewById(R.id.webview)
        // Clearing the cache, the history and every cookie before the session cookie is added
        // means the page starts with no state from an earlier visit.
        webView.clearCache(true)
        webView.clearHistory()
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
        cookieManager.setAcceptCookie(true)
        // Settings and clients are installed only when the base URL is non-null, but the cookie
        // loop below runs either way.
        NetworkManagerConfig.mBaseUrl?.let {
            initWebView(it)
        }
        // Hand the session cookie to the WebView and load the page once it is stored
        for (cookie in SessionManager.getInstance().cookies) {
            // Cookies with any other name are skipped, so if the session holds no SMSESSION
            // cookie, no page is loaded from here.
            when (cookie?.name()) {
                "SMSESSION" -> {

                    // Builds a header such as "SMSESSION=abc; Domain= <domain>; SameSite=Strict"
                    // from the cookie's own name, value and domain.
                    val cookieString: String =
                        "" + cookie?.name() + "=" + cookie?.value() + "; Domain= " + cookie?.domain() + "; SameSite=Strict"

                    // The load sits in the completion callback so that the first request already
                    // carries the cookie; each SMSESSION cookie found triggers its own load.
                    cookieManager.setCookie(
                        cookie?.domain(),
                        cookieString,
                    ) {
                        webView.loadUrl(finalUrl)
                    }
                }
            }
        }
        mToolBar.applyConfig(
            ToolbarConfig(
                finalSssoName,
                CreditCardUserData.partyNickName,
                false
            )
        )
        // Both toolbar listeners simply close the activity.
        mToolBar.setToolbarListeners(lifecycle, { finish() }, { finish() })

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    @SuppressLint("JavascriptInterface")
    fun initWebView(url: String) {
        val webSettings = webView.getSettings()
        // The page gets JavaScript and DOM storage, no zoom, UTF-8 as the default encoding and a
        // fixed default font size.
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(false)
        webSettings.domStorageEnabled = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.setAppCacheEnabled(true)
        webSettings.defaultFontSize = 16
        webSettings.textSize = WebSettings.TextSize.NORMAL

        webView.webChromeClient = (object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?
            ): Boolean {
                Log.d("onShowFileChooser", "onShowFileChooser");
                // An earlier request that is still unanswered is completed with null before the
                // new callback is kept, because WebView expects every callback to be answered.
                if (mUploadMessage != null) {
                    mUploadMessage!!.onReceiveValue(null);
                    mUploadMessage = null;
                }
                mUploadMessage = filePathCallback;

                // The platform builds the chooser intent from the page's file input, and its
                // result comes back in onActivityResult under FILECHOOSER_RESULTCODE.
                val intent = fileChooserParams?.createIntent();
                this@CreditCardSsoWebViewActivity.startActivityForResult(
                    intent,
                    FILECHOOSER_RESULTCODE
                );
                // Returning true tells WebView that this activity will answer filePathCallback.
                return true;
            }

        })

        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                Log.e(
                    "WebViewSso",
                    "error: " + error
                )
                // Cancelling refuses the page on any certificate error, so the loading dialog is
                // closed here.
                handler.cancel()
                if (loader.isShowing) loader.dismiss()
            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // This and the other error and auth callbacks below only log and leave the
                // handling to the base WebViewClient.
                super.onReceivedError(view, request, error)
                Log.e(
                    "WebViewSso",
                    "error: " + error.description
                )
            }

            override fun onReceivedClientCertRequest(
                view: WebView,
                request: ClientCertRequest
            ) {
                super.onReceivedClientCertRequest(view, request)
                Log.e(
                    "WebViewSso",
                    " onReceivedClientCertRequest"
                )
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                Log.e(
                    "WebViewSso",
                    " onReceivedHttpError: " + errorResponse
                )
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                Log.e(
                    "WebViewSso",
                    "onReceivedError: " + description
                )
            }

            override fun onReceivedLoginRequest(
                view: WebView,
                realm: String,
                account: String?,
                args: String
            ) {
                super.onReceivedLoginRequest(view, realm, account, args)
                Log.e(
                    "WebViewSso",
                    "onReceivedLoginRequest "
                )
            }

            override fun onReceivedHttpAuthRequest(
                view: WebView,
                handler: HttpAuthHandler,
                host: String,
                realm: String
            ) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
                Log.e(
                    "WebViewSso",
                    "onReceivedHttpAuthRequest "
                )
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                Log.e(
                    "WebViewSso",
                    "url" + request.url.path + " " + request.url
                )
                // Returning false keeps every navigation inside this WebView instead of handing it
                // to another app.
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Runs for every finished page, redirects included; dismissing an already closed
                // dialog is repeated on each one.
                loader.dismiss()
                super.onPageFinished(view, url)
                Log.e(
                    "WebViewSso",
                    "onpagefinished" + url
                )
            }

        }
        // Below API 23 this listener does nothing. Above it, a missing storage permission leads
        // to a permission request with request code 1; the download starts once it is granted.
        webView.setDownloadListener { downloadUrl, userAgent, contentDisposition, mimeType, contentLength ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    // The lambda captures this download's arguments so that the grant handler can
                    // replay them; a second download before the answer replaces the first.
                    mPendingDownload = { downloadFile(downloadUrl, userAgent, mimeType, contentDisposition) }
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        1
                    )
                } else {
                    downloadFile(downloadUrl, userAgent, mimeType, contentDisposition)
                }
            }

        }
    }

    private fun initLoadingDialog() {
        // Must run before loader is first used, since it is lateinit; initView calls it first.
        loader = CreditCardLoadingDialogCredit(this)
    }

    override fun onPause() {
        // Hides the soft keyboard before the activity leaves the foreground, and onDestroy does
        // the same.
        hideKeyboard()
        super.onPause()
    }

    override fun onDestroy() {
        hideKeyboard()
        super.onDestroy()
    }

    /**
     * Queues url with DownloadManager into the public Downloads folder, sending the WebView
     * cookies for that URL and the page's user agent so the server sees the same session; content
     * is the Content-Disposition value.
     */
    fun downloadFile(
        url: String,
        userAgent: String,
        mimeType: String,
        content: String
    ) {
        val request: DownloadManager.Request =
            DownloadManager.Request(Uri.parse(url))
        request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
        request.addRequestHeader(
            "User-Agent",
            userAgent
        )
        request.setDescription("Downloading requested file....")
        request.setMimeType(mimeType)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The name is guessed from the URL, the Content-Disposition value and the MIME type; the
        // title repeats the same guess.
        val filename = URLUtil.guessFileName(url, content, mimeType)
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            filename
        )

        request.setTitle(
            URLUtil.guessFileName(
                url,
                content,
                mimeType
            )
        )
        // The download may use metered networks but not roaming; on API 24 and up it also needs
        // neither charging nor idle.
        request.setAllowedOverMetered(true)
        request.setAllowedOverRoaming(false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresCharging(false)
            request.setRequiresDeviceIdle(false)
        }

        request.setVisibleInDownloadsUi(true)
        val dm: DownloadManager =
            getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        dm.enqueue(request)

        // Once the request is queued, a toast shows a static text looked up by its id.
        Toast.makeText(
            this,
            CreditCardStaticDataManager.getAccountStaticText(2518, this),
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The loader is dismissed whether or not the permission was granted, as long as it was the
        // first one requested; a grant starts the download that waited for it.
        if (permissions.isNotEmpty()) {
            // Only the first permission in the answer is checked, and the request code is not
            // compared.
            when (permissions[0]) {
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mPendingDownload?.invoke()
                    }
                    // The pending download is cleared after a denial as well, so a refused
                    // download is dropped rather than retried later.
                    mPendingDownload = null
                    if (loader.isShowing) loader.dismiss()
                }
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == FILECHOOSER_RESULTCODE) {

            // With no chooser open there is nothing to answer.
            if (null == mUploadMessage) {
                return;
            }
            // parseResult gives the chosen URIs, or null when the chooser was cancelled; null
            // still completes the page's callback.
            var results = WebChromeClient.FileChooserParams.parseResult(
                resultCode
                , intent
            );
            mUploadMessage!!.onReceiveValue(results)
            mUploadMessage = null
        }
    }
}
