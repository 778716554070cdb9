/*
 * Full-screen dialog that shows an icon, a title, optional bold-styled text, an optional web page
 * and an optional security-details block. initView binds every view into lateinit fields, so each
 * setter may run only after initView, or the field access throws. A web page is loaded from the
 * configured static server, and a shimmer placeholder shows until the page finishes. Any link
 * tapped inside the page opens in a separate WebViewDialog instead of replacing the page.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.soltefen.mobile.Glassbox
import com.branotec.bl.R
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerLayout

class ExplanationDialog(
    context: Context,
    mLifecycle: Lifecycle
) : BaseFullScreenDialog(context, mLifecycle, listener = object : IDialogListener {
    /**
     * The base dialog asks this listener whether a user is logged in, and the answer is read from
     * the shared SessionManager instance at call time.
     */
    override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn
}) {
    // All view fields are lateinit and are assigned only in initView.
    private lateinit var mIcon: AppCompatImageView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mText: AppCompatTextView
    private lateinit var mWebpage: WebView
    private lateinit var mWebpageShimmer: ShimmerLayout
    private lateinit var mCommentLayout: ConstraintLayout
    private lateinit var mCommentText: AppCompatTextView
    private lateinit var mSecuredWebsite: AppCompatTextView
    private lateinit var mSecurityProvider: AppCompatTextView
    private lateinit var mSecurityUpperSection: LinearLayout
    private lateinit var mSecurityBottomSection: LinearLayout
    private lateinit var mSecurityUpperSectionUnderline: View
    private lateinit var mSecurityBottomSectionUnderline: View


    /** OVERRIDES **/
    override fun getDialogLayout(): Int = R.layout.view_explanation_dialog

    override fun initView(view: ViewGroup) {
        mIcon = view.findViewById(R.id.view_explanation_dialog_icon)
        mTitle = view.findViewById(R.id.view_explanation_dialog_title)
        mText = view.findViewById(R.id.view_explanation_dialog_text)
        mWebpage = view.findViewById(R.id.view_explanation_dialog_webpage)
        Glassbox.disableViewSensitivity(mWebpage)
        mWebpageShimmer = view.findViewById(R.id.view_explanation_dialog_webpage_shimmer)
        mCommentLayout = view.findViewById(R.id.view_explanation_dialog_comment)
        mCommentText = view.findViewById(R.id.view_explanation_dialog_comment_text)
        mSecuredWebsite = view.findViewById(R.id.view_explanation_dialog_security_website)
        mSecurityProvider = view.findViewById(R.id.view_explanation_dialog_security_provider)
        mSecurityUpperSection = view.findViewById(R.id.view_explanation_security_upper_section)
        mSecurityUpperSectionUnderline = view.findViewById(R.id.view_explanation_dialog_security_upper_section_underline)
        mSecurityBottomSection = view.findViewById(R.id.view_explanation_security_bottom_section)
        mSecurityBottomSectionUnderline = view.findViewById(R.id.view_explanation_dialog_security_bottom_section_underline)
    }

    /** FUNCTIONS **/
    fun setDialogIcon(icon: Int) {
        mIcon.setImageResource(icon)
    }

    fun setDialogTitle(title: String) {
        mTitle.text = title
    }

    fun setDialogText(text: String) {
        // The text view is made visible on every call, and the string is rendered through the
        // shared styled-span extension with the bold style.
        mText.visible()
        mText.setTextStyledSpan(text, StyleType.BOLD)
    }

    fun setDialogTexts(title: String, text: String) {
        setDialogTitle(title)
        setDialogText(text)
    }

    fun setDialogWebpage(url: String) {
        // The shimmer placeholder is shown and animated while the page loads, and onPageFinished
        // below reveals the web view and stops it.
        mWebpageShimmer.startShimmering()
        mWebpageShimmer.visible()
        // Pinch zoom is enabled but the on-screen zoom buttons are hidden, and the font size is
        // fixed at 16 with normal text scaling.
        mWebpage.settings.builtInZoomControls = true
        mWebpage.settings.displayZoomControls = false
        mWebpage.settings.defaultFontSize = 16
        mWebpage.settings.textSize = WebSettings.TextSize.NORMAL
        // The address is a plain concatenation with no separator added, so for url "terms.html" it
        // becomes staticUrl + staticUrlSuffix + "terms.html", and any needed slash must already be
        // in the suffix or the url.
        mWebpage.loadUrl(ServerConfigManager.staticUrl + ServerConfigManager.staticUrlSuffix + url)
        mWebpage.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                mWebpage.visible()
                mWebpageShimmer.gone()
                mWebpageShimmer.stopShimmering()
            }

            // Returning true tells the WebView not to navigate itself, so this dialog keeps
            // showing the original page.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Links clicked inside the page open in a separate web view dialog
                WebViewDialog(context, mLifecycle).apply {
                    setDialogWebpage(request?.url.toString())
                    // The close button label comes from the static text table by a fixed key.
                    setCloseButton(StaticDataManager.getStaticText(8))
                }
                return true
            }
        }
    }

    fun setCloseButton(buttonText: String) {
        // The close action is bound to the base dialog's left button and only dismisses this
        // dialog.
        setLeftButtonsListener(buttonText) {
            dismiss()
        }
    }

    // Fills in the secured website and provider names and reveals both security sections and their
    // underlines; without this call those views keep the visibility the layout gives them.
    fun setSecuritydetails(website: String, provider: String) {
        mSecuredWebsite.text = website
        mSecurityProvider.text = provider
        mSecurityUpperSection.visible()
        mSecurityUpperSectionUnderline.visible()
        mSecurityBottomSection.visible()
        mSecurityBottomSectionUnderline.visible()
    }

}
