package com.dravevex.base

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dravevex.R
import com.dravevex.base.flow.BaseActivity
import com.dravevex.base.model.UserDataManager
import com.dravevex.base.view.ToolbarViewTribe
import com.branotec.networkmanager.SessionManager
import com.dravevex.base.configs.ToolbarConfig

/**
 * The loans SDK's SSO page: shows "my_sso_url" (a path under the environment, for the selected
 * account) in a WebView, titled "my_sso_name". Back and close finish with RESULT_CANCELED.
 */
class SsoWebViewActivityTribe : BaseActivity() {

    override fun getLayout(): Int = R.layout.credit_webview_sso

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        val urlPath = intent.getStringExtra("my_sso_url").orEmpty()
        val ssoName = intent.getStringExtra("my_sso_name").orEmpty()
        val webView = findViewById<WebView>(R.id.credit_sso_webview)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(ServerConfigManager.mEnvironment + urlPath + "?accountId=" + SessionManager.getInstance().selectedAccountNumber)

        val toolbar = findViewById<ToolbarViewTribe>(R.id.credit_sso_toolbar)
        toolbar.applyConfig(ToolbarConfig.Builder().setTitle(ssoName).setSubtitle(UserDataManager.partyNickName).build())
        toolbar.setToolbarListeners(lifecycle, { cancel() }, { cancel() })
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    private fun cancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
