/*
 * Shows a single-sign-on web page for the selected account in a WebView and sends the page's
 * requests back into the app. initView builds finalUrl from the launching intent's path, title,
 * open-banking flag and extra parameters. initWebView then wipes cookies, caches and web storage,
 * sets up the JavaScript bridge, the chrome and web clients and the download listener, and loads
 * the page from inside the callback that sets the SMSESSION cookie. File-chooser and
 * storage-permission answers return through onActivityResult and onRequestPermissionsResult, which
 * share the one-slot fields mUploadMessage and mPendingDownload.
 */
package com.branotec.bl.features

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.ArrayMap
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
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.soltefen.mobile.Glassbox
import com.dynatrace.android.callback.Callback
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.common.BaseActivity
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.NavigatorHelper
import com.branotec.bl.helpers.OtherApplicationNavigator
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.LoadingWithExtraDataDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.services.ApplicationTimeOutService
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig

import java.lang.ref.WeakReference

@Suppress("IMPLICIT_CAST_TO_ANY", "NAME_SHADOWING")
class SsoWebViewActivity : BaseActivity() {

    /**
     * Assigned by initLoadingDialog. It is dismissed when a page finishes loading or when a
     * storage-permission answer arrives.
     */
    private lateinit var loader: LoadingWithExtraDataDialog
    private lateinit var mToolBar: ToolbarView
    /**
     * The analytics screen event mapped from the last value the page reported through the bridge.
     * The toolbar back button reports it on close. It stays null until the page reports something.
     */
    var mLastFireBaseEvent: String? = null
    private lateinit var webView: WebView
    /**
     * Holds the WebView's file-chooser callback until a result arrives. Only one is kept, and it
     * is cleared once it receives a value.
     */
    private var mUploadMessage: ValueCallback<Array<Uri?>?>? = null
    /**
     * The target used when the intent has no my_sso_url. It is built at construction time, so it
     * uses the account number selected at that moment.
     */
    private var finalUrl =
        ServerConfigManager.environment + "ng-portals-embed/rb/he/mails?accountId=" + SessionManager.getInstance()
            .selectedAccountNumber
    private var finalSssoName: String = ""
    /**
     * A download that waits for the storage-permission answer. It is null when nothing is waiting.
     */
    private var mPendingDownload: (() -> Unit)? = null

    @SuppressLint("JavascriptInterface")
    override fun initView() {
        // Must run before loader.show() below, because loader is lateinit and reading it
        // unassigned throws UninitializedPropertyAccessException.
        initLoadingDialog()
        // The app timeout timer stays stopped while this screen is open, and handleTimeOutService
        // below is empty as well.
        ApplicationTimeOutService.stopTimer()
        loader.show()
        val isOpenBanking: Boolean = intent.getBooleanExtra("is_open_banking", false)

        val urlPath = intent.getStringExtra("my_sso_url")
        val mySsoName = intent.getStringExtra("my_sso_name")
        var firstParameter = true

        if (!urlPath.isNullOrEmpty()) {
            // Open-banking paths are appended to the environment unchanged. Other paths get
            // "?accountId=<selected account>", so the parameters added later always join with "&".
            finalUrl = if (isOpenBanking) {
                ServerConfigManager.environment + urlPath
            } else {
                ServerConfigManager.environment + urlPath + "?accountId=" + SessionManager.getInstance().selectedAccountNumber
            }
        }

        if (!mySsoName.isNullOrEmpty()) {
            finalSssoName = mySsoName
        }

        // Extra headers are appended to the url as query parameters
        val headers = intent.getSerializableExtra("my_sso_url_headers")
        (headers as? HashMap<*, *>)?.let {
            var stringParameters = ""

            // A pair gets a leading "&" unless it is the first pair of an open-banking URL. For
            // example, with entries a=1 and b=2 in that iteration order, open banking appends
            // "a=1&b=2" and other flows append "&a=1&b=2". Keys and values are cast to String, so
            // any other type throws ClassCastException.
            for (parameter in it) {
                var additionalUrlParameter =
                    parameter.key as String + "=" + parameter.value as String
                if (!firstParameter || !isOpenBanking) {
                    additionalUrlParameter = "&$additionalUrlParameter"
                }

                stringParameters += additionalUrlParameter
                firstParameter = false
            }
            finalUrl += stringParameters
        }

        mToolBar = findViewById(R.id.ssoToolBar)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        webView = findViewById(R.id.sso_webview)

        Glassbox.disableViewSensitivity(webView)

        // The WebView must be assigned on the line above before this call, because initWebView
        // configures and loads through it.
        initWebView(ServerConfigManager.environment, isOpenBanking)

        mToolBar.applyConfig(
            ToolbarConfig(
                mTitle = finalSssoName,
                mSubtitle = UserDataManager.mNickNameWithAccount
            )
        )
        // Back and close both return RESULT_CANCELED, but only the back button reports the close
        // event using mLastFireBaseEvent.
        mToolBar.setToolbarListeners(lifecycle,
            mBackButtonClicked = {
                setResult(Activity.RESULT_CANCELED)
                finish()
                Analytic.reportWebScreenCloseCustomEvent(mLastFireBaseEvent)
            },
            mCloseButtonClicked = {
                setResult(Activity.RESULT_CANCELED)
                finish()
            })
    }

    override fun getLayout(): Int {
        return R.layout.webview_sso
    }

    override fun onBackPressed() {
        // Set before super, because super finishes the activity and the result has to be in place
        // by then.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        hideKeyboard()
        webView.clearCache(true)
        super.onDestroy()
    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
        val tempUrl = intent.getStringExtra("my_sso_url") ?: ""
        // The order event is reported on every resume, but only when the launching URL contains
        // the plastic-cards order path.
        val isFlowFromOrderCards = tempUrl.contains(PLASTIC_CARDS_ORDER)

        if (isFlowFromOrderCards) {
            // Placement taken from a deep link is copied and then the shared map is cleared. Only
            // the first resume after that deep link reports it; later resumes fall back to the
            // intent's "placement" extra or "other". The copy keeps the reported map from being
            // emptied by clear().
            val urlPlacementParameter =
                if (DeepLinkData.mQueryParametersFlowDeepLink.containsKey("placement")) {
                    val deeplinkPlacement = ArrayMap(
                        DeepLinkData.mQueryParametersFlowDeepLink
                    )
                    DeepLinkData.mQueryParametersFlowDeepLink.clear()
                    deeplinkPlacement
                } else {
                    ArrayMap<String, String>(1).apply {
                        val otherUrlPlacementParameter =
                            intent.getStringExtra("placement") ?: "other"
                        put("placement", otherUrlPlacementParameter)
                    }
                }
            Analytic.reportCustomEvent(
                Pair(
                    "order_credit_card",
                    urlPlacementParameter
                ),
                Analytic.AnalyticCustomEventProvider.Firebase
            )
        }
    }

    override fun onPause() {
        Callback.onPause(this)
        hideKeyboard()
        super.onPause()
    }

    @SuppressLint("JavascriptInterface")
    fun initWebView(url: String, isOpenBanking: Boolean) {
        // Removes cookies, the app cache directory, the WebView databases and web storage, so this
        // page starts without any data left by an earlier session. The session cookies set at the
        // end of this method are the only ones added back.
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        cookieManager.flush()

        val cacheDir = cacheDir
        // This deletes the app's whole cache directory, not only the WebView's part of it.
        cacheDir.deleteRecursively()
        deleteDatabase("webview.db")
        deleteDatabase("webviewCache.db")

        webView.clearView()
        webView.clearCache(true)
        webView.clearHistory()
        webView.clearSslPreferences()
        webView.clearFormData()
        webView.clearMatches()
        webView.removeAllViews()
        webView.stopLoading()
        webView.destroyDrawingCache()

        WebStorage.getInstance().deleteAllData()

        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(false)
        webSettings.domStorageEnabled = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.setAppCacheEnabled(false)
        webSettings.defaultFontSize = WEBVIEW_FONT_SIZE
        webSettings.textSize = WebSettings.TextSize.NORMAL
        // The first callback gets a string from the page. For open banking it is opened as a URL
        // by another app and this screen finishes. Otherwise it is reported to analytics and
        // mapped to the event the back button later reports.
        val myJavaScriptInterFaces = WebAppInterface(this, true, {
            if (isOpenBanking) {
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.data = Uri.parse(it)
                startActivity(browserIntent)
                finish()
            } else {
                Analytic.reportWebScreenAndCustomEvent(it, this)
                mLastFireBaseEvent = Analytic.mWebReportFirebaseScreenEvent[it]
            }
        }, { linkDeepLink ->
            webView.post {
                if (URLUtil.isValidUrl(linkDeepLink)) {
                    openWebUrl(linkDeepLink)

                } else {
                    // A value that is not a valid URL is read as an action id, and non-numeric
                    // text becomes -1. An unknown id shows the not-found dialog. Actions with
                    // howToOpen 5 or 6 start here. Any other action id is stored in
                    // DeepLinkData.mDeepLinkNum and the activity finishes, leaving it for whatever
                    // reads that field.
                    val actionToOpen =
                        ActionTypeEnum.getActionTypeById(linkDeepLink.toIntOrNull() ?: -1)

                    if (actionToOpen == null) {
                        noDeepLinkFoundDialog()
                    } else if (actionToOpen.howToOpen == 5 || actionToOpen.howToOpen == 6) {
                        NavigatorHelper().startAction(
                            this, QuaterenIDHelper().isPrivacyEnabled(WeakReference(this)), actionToOpen
                        )
                    } else {
                        DeepLinkData.mDeepLinkNum = linkDeepLink.toIntOrNull() ?: Int.MAX_VALUE
                        finish()
                    }
                }
            }
        })
        webView.addJavascriptInterface(myJavaScriptInterFaces, JAVA_SCRIPT_ANDROID_INTERFACE)

        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri?>?>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                Log.d("onShowFileChooser", "onShowFileChooser")

                // A new chooser request answers the previous callback with null first, because the
                // WebView waits for one answer per callback.
                if (mUploadMessage != null) {
                    mUploadMessage!!.onReceiveValue(null)
                    mUploadMessage = null
                }
                mUploadMessage = filePathCallback
                val intent: Intent? = fileChooserParams?.createIntent()
                startActivityForResult(intent, INPUT_FILE_REQUEST_CODE)

                // Returning true tells the WebView that this code now owns filePathCallback and
                // will answer it in onActivityResult.
                return true
            }
        }

        webView.webViewClient = object : WebViewClient() {

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                Log.e(TAG, "error: $error")
                // Cancelling the handler stops the load for any certificate error; nothing is
                // shown to the user beyond the log.
                handler.cancel()
            }


            @RequiresApi(api = Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                val description = error.description
                Log.e(TAG, "error: $description")
            }

            override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest) {
                super.onReceivedClientCertRequest(view, request)
                Log.e(TAG, " onReceivedClientCertRequest")
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                Log.e(TAG, " onReceivedHttpError: $errorResponse")
            }

            override fun onReceivedError(view: WebView, i: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, i, description, failingUrl)
                Log.e(TAG, "onReceivedError: $description")
            }

            override fun onReceivedLoginRequest(
                view: WebView, realm: String, account: String?, args: String
            ) {
                super.onReceivedLoginRequest(view, realm, account, args)
                Log.e(TAG, "onReceivedLoginRequest ")
            }

            override fun onReceivedHttpAuthRequest(
                view: WebView?, handler: HttpAuthHandler?,
                host: String?, realm: String?
            ) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
                Log.e(TAG, "onReceivedHttpAuthRequest ")
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                Log.e(TAG, "url" + request.url.path + " " + request.url)
                // Sub-frame requests and main-frame requests to the environment host stay in the
                // WebView (false). Other main-frame navigations go to openWebUrl, and returning
                // true cancels them in the WebView.
                if (!request.isForMainFrame || isEnvironmentHost(request.url)) {
                    return false
                }
                openWebUrl(request.url.toString())
                return true
            }

            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            override fun onPageFinished(view: WebView, url: String) {
                // onPageFinished runs for every page and redirect, so the loader is dismissed only
                // if it is still showing.
                if (loader.isShowing) {
                    loader.dismiss()
                }
                super.onPageFinished(view, url)
                Log.e(TAG, "onpagefinished$url")
            }
        }

        // If the storage permission is missing on M and later, the download waits for the user's
        // answer and starts once it is granted. Below M the permission is granted at install.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, _ ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    // Captures the download's arguments so onRequestPermissionsResult can start it
                    // after the user grants access.
                    mPendingDownload = { downloadFile(url, userAgent, mimeType, contentDisposition) }
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                } else {
                    downloadFile(url, userAgent, mimeType, contentDisposition)
                }
            } else {
                downloadFile(url, userAgent, mimeType, contentDisposition)
            }
        }
        // Only an SMSESSION cookie in the session triggers cookie setup and the page load. Without
        // one, nothing loads and the loader stays on screen. Each matching cookie triggers its own
        // load.
        SessionManager.getInstance().cookies.forEach {
            if ("SMSESSION" == it?.name()) {
                val cookieString = "${it?.name()}=${it?.value()}; Domain= ${it?.domain()}; SameSite=Strict"

                SessionManager.getInstance().serverCookie?.let { serverCookie ->
                    if ((serverCookie.name() != null) and (serverCookie.value() != null) and (serverCookie.domain() != null)) {
                        val url = serverCookie.domain()
                        val cookie =
                            "${serverCookie.name()}=${serverCookie.value()}; Domain= ${serverCookie.domain()}"
                        cookieManager.setCookie(url, cookie)
                    }
                }

                // The open-banking permission cookie is added only for the open-banking flow.
                if (isOpenBanking) {
                    SessionManager.getInstance().getmOpenBankinPermissionCookie()?.let { openBankingPermissionCookie ->
                        if ((openBankingPermissionCookie.name() != null) and (openBankingPermissionCookie.value() != null) and (openBankingPermissionCookie.domain() != null)) {
                            val url = openBankingPermissionCookie.domain()
                            val cookie =
                                "${openBankingPermissionCookie.name()}=${openBankingPermissionCookie.value()}; Domain= ${openBankingPermissionCookie.domain()}"
                            cookieManager.setCookie(url, cookie)
                        }
                    }
                }

                // The page is loaded only once the session cookie is set
                cookieManager.setCookie(it?.domain(), cookieString) {
                    // Deep-link query parameters are URL-encoded and appended with "&", then
                    // cleared so they apply only once. For example, key "a b" and value "1" append
                    // "&a%20b=1".
                    var urlToGo = finalUrl
                    if (DeepLinkData.mQueryParametersArray.isNotEmpty()) {
                        DeepLinkData.mQueryParametersArray.forEach { parameters ->
                            urlToGo += "&" + Uri.encode(parameters.key) + "=" + Uri.encode(parameters.value)
                        }
                        DeepLinkData.mQueryParametersArray.clear()
                        webView.loadUrl(urlToGo)
                    } else {
                        webView.loadUrl(finalUrl)
                    }
                }
            }
        }
    }

    /**
     * Compares hosts ignoring case. If the environment URL has no host, the result is false, so
     * every main-frame navigation is sent out of the WebView.
     */
    private fun isEnvironmentHost(uri: Uri): Boolean {
        val environmentHost = Uri.parse(ServerConfigManager.environment).host
        return environmentHost != null && environmentHost.equals(uri.host, ignoreCase = true)
    }

    private fun initLoadingDialog() {
        // The dialog's close button cancels the screen the same way the toolbar does.
        loader = LoadingWithExtraDataDialog(this, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }).apply {
            setLoadingText(StaticDataManager.getStaticText(161))
            setCloseClickListener {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            startLoading(true)
        }
    }

    fun downloadFile(url: String, userAgent: String, mimeType: String, content: String) {
        var url = url
        if (url.startsWith("blob:https")) {
            url = url.replace("blob:https", "https")
        }
        val request = DownloadManager.Request(Uri.parse(url))
        // DownloadManager fetches outside the WebView, so the WebView's cookies for the URL are
        // forwarded explicitly.
        request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
        request.addRequestHeader("User-Agent", userAgent)
        request.setDescription("Downloading requested file....")
        request.setMimeType(mimeType)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The name is guessed from the URL, Content-Disposition and MIME type, and the same guess
        // is used for both the file name and the notification title.
        val filenumme = URLUtil.guessFileName(url, content, mimeType)
        // Saves into the shared Downloads folder, which is why the listener asks for
        // WRITE_EXTERNAL_STORAGE first.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filenumme)
        request.setTitle(URLUtil.guessFileName(url, content, mimeType))
        request.setAllowedOverMetered(true)
        request.setAllowedOverRoaming(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresCharging(false)
            request.setRequiresDeviceIdle(false)
        }
        request.setVisibleInDownloadsUi(true)
        val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        dm.enqueue(request)
        Toast.makeText(this, StaticDataManager.getStaticText(2518), Toast.LENGTH_LONG).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Granting storage starts the download that waited for it; either answer hides the loader.
        if (permissions.isNotEmpty()) {
            // Only the first permission in the answer is checked, matching the single permission
            // that the download listener requests.
            when (permissions[0]) {
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mPendingDownload?.invoke()
                    }
                    // Cleared whatever the answer, so a later grant cannot run an old download.
                    mPendingDownload = null
                    if (loader.isShowing) {
                        loader.dismiss()
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and results with no waiting callback are ignored. parseResult gives
        // null when the chooser is cancelled, which tells the page that no file was chosen.
        if (requestCode != INPUT_FILE_REQUEST_CODE) return
        if (null == mUploadMessage) return
        mUploadMessage?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
        mUploadMessage = null
    }

    /**
     * Shown when a deep-link id matches no action. The dialog cannot be dismissed by tapping
     * outside it. The left button opens a store page for another package, and the right and close
     * buttons only close the dialog.
     */
    private fun noDeepLinkFoundDialog() {

        DialogWithLottieHeaderTitleAndContent(
            this, object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            }
        ).apply {
            cancelable = false
            setLottie(R.raw.phone_and_leaves_pink)
            setTitleText(StaticDataManager.getStaticText(126))
            setContentText(StaticDataManager.getStaticText(127))
            buttonConfig(
                StaticDataManager.getStaticText(129),
                StaticDataManager.getStaticText(8)
            )
            leftButtonClickListener {
                OtherApplicationNavigator().openGooglePlay(
                    this@SsoWebViewActivity, "com.renletix.hapoalim"
                )
            }
            rightButtonClickListener {
                this.close()
            }
            closeClickListener {
                this.close()
            }
        }.create()?.show()

    }

    /**
     * Left empty, so the base timeout handling does nothing while this screen is open.
     */
    override fun handleTimeOutService() {}

    /**
     * Each lifecycle override passes the activity to Callback before calling super.
     */
    override fun onCreate(bundle: Bundle?) {
        Callback.onCreate(this)
        super.onCreate(bundle)
    }

    override fun onPostCreate(bundle: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(bundle)
    }

    override fun onPostResume() {
        Callback.onPostResume(this)
        super.onPostResume()
    }

    override fun onRestart() {
        Callback.onRestart(this)
        super.onRestart()
    }

    override fun onStart() {
        Callback.onStart(this)
        super.onStart()
    }

    override fun onStop() {
        Callback.onStop(this)
        super.onStop()
    }

    companion object {
        private const val TAG = "WebViewSso"
        private const val WEBVIEW_FONT_SIZE: Int = 16
        private const val JAVA_SCRIPT_ANDROID_INTERFACE = "android"
        /**
         * Matched in onActivityResult to tell file-chooser results apart from other results.
         */
        private const val INPUT_FILE_REQUEST_CODE = 320
        /**
         * Checked against the intent's my_sso_url in onResume to detect the card-order flow.
         */
        private const val PLASTIC_CARDS_ORDER: String = "plastic-cards/order"
    }

}
