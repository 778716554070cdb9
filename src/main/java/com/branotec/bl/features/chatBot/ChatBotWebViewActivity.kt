/*
 * Shows a chat page in a WebView and returns to the caller either cancelled or with a screen
 * number chosen by the page. initView first shows a loader dialog and builds finalUrl, then
 * initWebView wipes web state, installs the clients, copies session cookies from SessionManager
 * into the WebView cookie store and loads the page only from the callback of that cookie write.
 * The error callbacks and onPageFinished share the mErrorPage, mPageFinish and
 * mGenerateSessionError flags to decide whether the loader switches to its error state or is
 * dismissed. Once mGenerateSessionError is set, dismissing the loader finishes the activity. File
 * picking and downloads are passed to the system through onActivityResult and
 * onRequestPermissionsResult.
 */
package com.branotec.bl.features.chatBot

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.ClientCertRequest
import android.webkit.ConsoleMessage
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
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView

import com.soltefen.mobile.Glassbox
import com.branotec.bl.R
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.ChatWebAppInterface
import com.branotec.bl.features.chatBot.loader.CahtBotLoaderDialog
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.KeyboardVisibilityEventListener
import com.branotec.utils.extenssion.Unregister
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.registerKeyboardVisibilityListener
import com.branotec.utils.services.ApplicationTimeOutService
import com.branotec.utils.dialog.listener.IDialogListener

class ChatBotWebViewActivity : BaseVMActivity<ChatBotVM>() {

    private var webView: WebView? = null
    private lateinit var mClose: AppCompatImageView
    /**
     * Holds the page's pending file chooser callback until onActivityResult answers request code
     * 320; a newer chooser request first answers this one with null so the page is not left
     * waiting.
     */
    private var mUploadMessage: ValueCallback<Array<Uri>?>? = null
    private var loader: CahtBotLoaderDialog? = null
    /**
     * Set by the loader's close button so that the loader's dismiss listener finishes the
     * activity.
     */
    private var mCloseLoaderDialog = false
    private lateinit var mLayout: FrameLayout
    private var mUnregister: Unregister? = null
    /**
     * Set by an SSL error, or by an HTTP status outside 200..399 on any request but the favicon;
     * onPageFinished reads it to choose between the error state and dismissing the loader.
     */
    private var mErrorPage = false
    /**
     * True after the first onPageFinished, so later HTTP errors show the loader error at once
     * instead of waiting for a page finish; cleared before finishing from the bridge callback.
     */
    private var mPageFinish = false
    /**
     * When true, any dismissal of the loader finishes the activity; every path that shows the
     * loader error sets it, and onDestroy clears it.
     */
    private var mGenerateSessionError = false
    /**
     * Default URL without a query; initView replaces it before initWebView runs, because the
     * cookie callback loads whatever finalUrl holds then.
     */
    private var finalUrl = ServerConfigManager.environment + "widget-cdn/bots/widget-mobile/landing-page.html"
    private var finalSssoName = ""
    /**
     * Download deferred while the storage permission is requested; it is run or dropped in
     * onRequestPermissionsResult.
     */
    private var mPendingDownload: (() -> Unit)? = null

    override fun onStart() {
        // The timer stays stopped while the chat is in front; onPause restarts it.
        ApplicationTimeOutService.stopTimer()
        super.onStart()
    }

    @SuppressLint("JavascriptInterface")
    override fun initView() {
        // The loader is shown before anything loads and covers the page until onPageFinished
        // dismisses it or an error handler puts it into its error state.
        initLoadingDialog()
        // A male user yields "1"; any other case yields "2".
        val genderCode: String = if (StaticDataManager.isMale) {
            "1"
        } else {
            "2"
        }
        // For example, selected account 123 and a female user give a URL ending in
        // "landing-page.html?accountNumber=123&gender=2".
        finalUrl = ServerConfigManager.environment +
                "widget-cdn/bots/widget-mobile/landing-page.html?accountNumber=" +
                SessionManager.getInstance().selectedAccountNumber + "&gender=" + genderCode
        finalSssoName = getString(R.string.chat_with_banker)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        webView = findViewById(R.id.webview)
        mClose = findViewById(R.id.close)
        mLayout = findViewById(R.id.layout_container)
        Glassbox.disableViewSensitivity(webView)
        // Only the base URL is passed; initWebView does not read its url parameter and loads
        // finalUrl instead.
        initWebView(ServerConfigManager.environment)
        mClose.setOnClickListener {
            // Closing reports RESULT_CANCELED to the caller, the same result as the back button.
            setResult(RESULT_CANCELED)
            finish()
        }
        // Lift the web view above the soft keyboard while it is shown
        mUnregister = registerKeyboardVisibilityListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isVisible: Boolean) {
                val r = Rect()
                val activityRootView: View = window.decorView
                activityRootView.getWindowVisibleDisplayFrame(r)
                // Example: a container 2000 px high with a visible frame 1200 px high gives an 800
                // px bottom margin while the keyboard shows; the margin goes back to 0 when it
                // hides, and nothing changes unless the web view has FrameLayout params.
                val heightDiff: Int = mLayout.height - (r.bottom - r.top)
                val params = webView?.layoutParams
                val params1: FrameLayout.LayoutParams? = params as? FrameLayout.LayoutParams
                if (params1 != null) {
                    params1.setMargins(0, 0, 0, if (isVisible) heightDiff else 0)
                    webView?.layoutParams = params1
                }
            }
        })


    }

    override fun getLayout(): Int {
        return R.layout.chatbot_webview
    }

    override fun getViewModelClass(): Class<ChatBotVM> {
        return ChatBotVM::class.java
    }

    /**
     * Left empty; this activity stops the timer in onStart and restarts it in onPause instead.
     */
    override fun handleTimeOutService() {

    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun observe() {
    }

    @SuppressLint("JavascriptInterface")
    fun initWebView(url: String) {
        // Cookies, the cache directory, the WebView databases and web storage are all removed
        // before setup, so only the cookies written later in this method reach the page.
        val cookieManager: CookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
        val cacheDir = cacheDir
        cacheDir.deleteRecursively()
        deleteDatabase("webview.db")
        deleteDatabase("webviewCache.db")
        WebStorage.getInstance().deleteAllData()
        webView?.let { webView ->
            webView.clearView()
            webView.clearCache(true)
            webView.clearHistory()
            webView.clearSslPreferences()
            webView.clearFormData()
            webView.clearMatches()
            webView.removeAllViews()
            webView.stopLoading()
            webView.settings?.let { settings ->
                settings.javaScriptEnabled = true
                settings.setSupportZoom(false)
                settings.domStorageEnabled = true
                settings.defaultTextEncodingName = "utf-8"
                settings.setAppCacheEnabled(false)
                settings.defaultFontSize = 16
                settings.textSize = WebSettings.TextSize.NORMAL
            }
        }
        // The bridge callback ends the activity with RESULT_OK and puts the page's screen number
        // in the "screenNumber" extra.
        webView?.addJavascriptInterface(
            ChatWebAppInterface(
                this,
                { screenNumber: String ->
                    val intent = Intent()
                    intent.putExtra("screenNumber", screenNumber)
                    setResult(Activity.RESULT_OK, intent)
                    // Clearing this means HTTP errors that arrive while the activity finishes no
                    // longer show the loader error.
                    mPageFinish = false
                    finish()
                }
            ),
            "android"
        )
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri?>?>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                Log.d("onShowFileChooser", "onShowFileChooser")
                // An older unanswered request gets null, which tells the page that no file was
                // picked.
                if (mUploadMessage != null) {
                    mUploadMessage?.onReceiveValue(null)
                    mUploadMessage = null
                }
                mUploadMessage = filePathCallback as ValueCallback<Array<Uri>?>
                val intent = fileChooserParams?.createIntent();
                // Request code 320 is matched in onActivityResult; returning true tells the
                // WebView that the app handles the chooser.
                startActivityForResult(intent, 320)
                return true
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                Log.i(
                    "app ",
                    consoleMessage?.message() + "-- Form line " + consoleMessage?.lineNumber() + " of " + consoleMessage?.sourceId()
                )
                return super.onConsoleMessage(consoleMessage)
            }
        }

        webView?.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // SSL errors always cancel the load and raise both flags, so the loader shows its
                // error and closing it finishes the activity.
                Log.e("WebViewSso", "error: $error")
                handler?.cancel()
                mErrorPage = true
                mGenerateSessionError = true
                loader?.let { cahtBotLoaderDialog ->
                    cahtBotLoaderDialog.stopLoadingShowError()
                    if (!cahtBotLoaderDialog.isShowing) {
                        cahtBotLoaderDialog.show()
                    }
                }
            }

            // Only logs; unlike the SSL and HTTP handlers it sets no flag, so these failures do
            // not reach the loader.
            @RequiresApi(api = Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(
                    view,
                    request,
                    error
                )
                Log.e("WebViewSso", "error: ${error?.description}")
            }

            override fun onReceivedClientCertRequest(
                view: WebView?,
                request: ClientCertRequest?
            ) {
                super.onReceivedClientCertRequest(view, request)
                Log.e("WebViewSso", " onReceivedClientCertRequest")
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Favicon requests are excluded, so a missing favicon never counts as a page
                // error.
                val env  = ServerConfigManager.environment + "favicon.ico"
                if(request?.url.toString() != env) {
                    Log.e("WebViewSso", " onReceivedHttpError: $errorResponse")
                    // Example: 404 or 500 counts as an error, while 200 or 302 is ignored. Before
                    // the first page finish only mErrorPage is set, and onPageFinished shows the
                    // error later.
                    if (errorResponse?.statusCode!! < 200 || errorResponse.statusCode > 399) {
                        if (mPageFinish) {
                            mGenerateSessionError = true
                            loader?.let { cahtBotLoaderDialog ->
                                cahtBotLoaderDialog.stopLoadingShowError()
                                if (!cahtBotLoaderDialog.isShowing) {
                                    cahtBotLoaderDialog.show()
                                }
                            }
                        }
                        mErrorPage = true
                    }
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                Log.e("WebViewSso", "onReceivedError: $description")
            }

            override fun onReceivedLoginRequest(
                view: WebView?,
                realm: String?,
                account: String?,
                args: String?
            ) {
                super.onReceivedLoginRequest(view, realm, account, args)
                Log.e("WebViewSso", "onReceivedLoginRequest ")
            }

            override fun onReceivedHttpAuthRequest(
                view: WebView?,
                handler: HttpAuthHandler?,
                host: String?,
                realm: String?
            ) {
                super.onReceivedHttpAuthRequest(
                    view,
                    handler,
                    host,
                    realm
                )
                Log.e("WebViewSso", "onReceivedHttpAuthRequest ")
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                Log.e("WebViewSso", "url" + request.url.path + " " + request.url)
                // Returning false keeps every navigation inside this WebView.
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                mPageFinish = true
                // An earlier error leaves the loader open in its error state; otherwise the
                // dismissal keeps the activity open, since neither flag the dismiss listener reads
                // is set.
                if(mErrorPage) {
                    mGenerateSessionError = true
                    loader?.let { cahtBotLoaderDialog ->
                        cahtBotLoaderDialog.stopLoadingShowError()
                    }
                } else {
                    loader?.dismiss()
                }
                Log.e("WebViewSso", "onpagefinished" + url)
            }
        }

        // On API 23 and above, if the storage permission is denied, the download is saved as
        // mPendingDownload and the permission is requested; otherwise it starts at once.
        webView?.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    val permissions =
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    mPendingDownload = { downloadFile(url, userAgent, mimetype, contentDisposition) }
                    requestPermissions(permissions, 1)
                } else {
                    downloadFile(url, userAgent, mimetype, contentDisposition)
                }
            } else {
                downloadFile(url, userAgent, mimetype, contentDisposition)
            }
        }
        var sessionCookieFound = false
        for (cook in SessionManager.getInstance().getCookies()) {
            // Only a cookie named "SMSESSION" is copied; a null entry or any other name is
            // skipped.
            if ("SMSESSION" == cook?.name()) {
                sessionCookieFound = true
                // For a cookie n=v with domain d the string is "n=v; Domain= d; SameSite=Strict",
                // and it is set for the URL d.
                val cookieString = "${cook?.name()}=${cook?.value()}; Domain= ${cook?.domain()}; SameSite=Strict"
                val url = cook?.domain()
                Log.d("ChatBotCookie", "${cook?.name()}; Domain= ${cook?.domain()}")
                cookieManager.setCookie(
                    url,
                    cookieString,
                    )
                // The server cookie is copied only when it and its name, value and domain are all
                // non-null.
                if (SessionManager.getInstance().getServerCookie() != null && SessionManager.getInstance().getServerCookie().name() != null && SessionManager.getInstance().getServerCookie().value() != null && SessionManager.getInstance().getServerCookie().domain() != null) {
                    val url = SessionManager.getInstance().getServerCookie().domain()
                    val name = SessionManager.getInstance().getServerCookie().name()
                    val value = SessionManager.getInstance().getServerCookie().value()
                        cookieManager.setCookie(
                            url,
                            "${name}=${value}; Domain= ${url}"
                        )

                }
                // The page is loaded only in this write's completion callback, so the session
                // cookie is stored before the first request; each matching cookie triggers its own
                // load.
                cookieManager.setCookie(url, cookieString) {
                    val mQueryParametersArray =
                        DeepLinkData.mQueryParametersArray
                    // Deep-link parameters are appended URL-encoded; for example, key "a b" with
                    // value "c" adds "&a%20b=c". The list is then cleared so a later opening does
                    // not reuse it.
                    if (mQueryParametersArray != null && mQueryParametersArray.isNotEmpty()) {
                        var urlWithOpenNewChat = finalUrl
                        for ((key, value) in mQueryParametersArray) {
                            urlWithOpenNewChat += "&${Uri.encode("$key")}=${Uri.encode("$value")}"
                        }
                        mQueryParametersArray.clear()
                        webView?.loadUrl(urlWithOpenNewChat)
                    } else {
                        webView?.loadUrl(finalUrl)
                    }
                }



            }
        }
        // Without a session cookie no page is loaded; the loader shows its error and the flag
        // makes its dismissal finish the activity.
        if (!sessionCookieFound) {
            mGenerateSessionError = true
            loader?.stopLoadingShowError()
        }
    }

    private fun initLoadingDialog() {
        // Reset so that a close tap from an earlier loader does not carry over to this one.
        mCloseLoaderDialog = false
        loader = CahtBotLoaderDialog(
            this,
            object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean =
                    SessionManager.getInstance().isLoggedIn
            }
        )
        loader?.show()
        loader?.setOnDismissListener {
            // Dismissal finishes the activity only after an error or a close tap; the plain
            // dismiss from a successful page load leaves the chat open.
            if (mGenerateSessionError || mCloseLoaderDialog) {
                finish()
            }
        }
        loader?.setCloseClickListener {
            mCloseLoaderDialog = true
        }
    }

    override fun onPause() {
        hideKeyboard()
        ApplicationTimeOutService.restartTimer()
        super.onPause()
    }

    override fun onDestroy() {
        // Teardown stops and destroys the web view, then removes all cookies again, so the copied
        // session cookies do not outlive the screen.
        hideKeyboard()
        mGenerateSessionError = false
        loader = null
        mUnregister?.unregister()
        webView?.clearHistory()
        webView?.clearCache(true)
        webView?.onPause()
        webView?.removeAllViews()
        webView?.destroyDrawingCache()
        webView?.resumeTimers()
        webView?.stopLoading()
        webView?.destroy()
        val cookieManager: CookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
        webView = null
        super.onDestroy()
    }

    fun downloadFile(
        url: String,
        userAgent: String,
        mimeType: String,
        content: String
    ) {
        // The WebView's cookies for the URL are sent as the Cookie header, so the download request
        // carries the same session as the page.
        val request = DownloadManager.Request(Uri.parse(url))
        request.addRequestHeader(
            "Cookie",
            CookieManager.getInstance().getCookie(url)
        )
        request.addRequestHeader("User-Agent", userAgent)
        request.setDescription("Downloading requested file....")
        request.setMimeType(mimeType)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The file name is guessed from the URL, the Content-Disposition value and the MIME type,
        // and is used both for the file in the public Downloads folder and for the title.
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            URLUtil.guessFileName(url, content, mimeType)
        )
        request.setTitle(URLUtil.guessFileName(url, content, mimeType))
        request.setAllowedOverMetered(true)
        request.setAllowedOverRoaming(false)

        // The charging and idle requirements exist only from API 24, so they are set only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresCharging(false)
            request.setRequiresDeviceIdle(false)
        }
        request.setVisibleInDownloadsUi(true)

        val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager?
        dm!!.enqueue(request)
        Toast.makeText(this, StaticDataManager.getStaticText(2518), Toast.LENGTH_LONG).show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only a result whose first permission is the storage permission is handled: the pending
        // download runs if granted, is dropped either way, and a visible loader is dismissed.
        if (permissions.size > 0) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permissions[0]) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPendingDownload?.invoke()
                }
                mPendingDownload = null
                if (loader?.isShowing == true) {
                    loader?.dismiss()
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the file chooser opened in onShowFileChooser
        if (requestCode == 320) {
            // A result that arrives with no pending callback is ignored.
            if (null == mUploadMessage) return
            // parseResult gives null for a cancelled chooser, so the page learns that no file was
            // picked.
            mUploadMessage?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            mUploadMessage = null
        }
    }
}
