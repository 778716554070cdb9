/*
 * Shows a web page in a full-screen dialog, with a shimmer placeholder until the page finishes
 * loading. initView binds the views, starts the shimmer and wipes the WebView cache, history and
 * all cookies, so each dialog starts with no stored web state. setDialogWebpage must come after
 * initView, because it uses the lateinit views. It turns on pinch zoom, loads the URL and, on page
 * finish, swaps the shimmer for the page. The base dialog is told whether the user is logged in
 * through SessionManager.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import com.branotec.bl.R
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerLayout

class WebViewDialog(context: Context,
                    mLifecycle: Lifecycle) : BaseFullScreenScrollableDialog(context, mLifecycle, 0, object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn
}) {

    private lateinit var mWebpage: WebView
    private lateinit var mWebpageShimmer: ShimmerLayout

    override fun getDialogLayout(): Int {
        return R.layout.view_web_view_dialog
    }

    override fun initView(view: ViewGroup) {
        mWebpage = view.findViewById(R.id.view_web_view_dialog_webpage)
        mWebpageShimmer = view.findViewById(R.id.view_web_view_dialog_shimmer)
        mWebpageShimmer.startShimmering()
        mWebpage.clearCache(true)
        mWebpage.clearHistory()
        CookieManager.getInstance().run {
            // No completion callback is passed; flush then writes the cookie store's current state
            // to storage.
            this.removeAllCookies(null)
            this.flush()
        }
    }

    fun setDialogWebpage(url: String) {
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        mWebpage.settings.builtInZoomControls = true
        mWebpage.settings.displayZoomControls = false
        mWebpage.loadUrl(url)
        mWebpage.webViewClient = object : WebViewClient() {
            // The same view switch runs for every page that finishes, including pages reached by
            // following links.
            override fun onPageFinished(view: WebView, url: String) {
                mWebpage.visible()
                mWebpageShimmer.gone()
                mWebpageShimmer.stopShimmering()
            }
        }
    }

    fun setCloseButton(buttonText: String) {
        // The left button only dismisses the dialog and shows the given text.
        this.setLeftButtonsListener(buttonText) {
            dismiss()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
    }
}
