/*
 * Plays a video in a WebView: getInstance puts a youtu.be address built from the given suffix into
 * the intent, and initView reads it back, configures the WebView and loads it while a Lottie
 * loader and static text are shown. The loader and text are hidden when a page finishes loading.
 */
package com.branotec.bl.features.personalAssistant

import android.content.Context
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseActivity
import com.branotec.utils.extenssion.gone

class PersonalAssistantVideoPlayerInWebViewActivity : BaseActivity() {

    /****************************************************************************************************/
    /*                                          members                                                 */
    /**************************************************************************************************/

    private lateinit var videoPostFix: String

    private lateinit var webView: WebView

    private lateinit var mLoaderView: LottieAnimationView

    private lateinit var mLoaderText: AppCompatTextView

    companion object {

        /**
         * The suffix is appended as given to the fixed youtu.be prefix, so callers pass only the
         * video part.
         */
        fun getInstance(context: Context, urlPostFix: String): Intent {
            val intent = Intent(context, PersonalAssistantVideoPlayerInWebViewActivity::class.java)
            intent.putExtra("vp", "https://youtu.be/$urlPostFix")
            return intent
        }
    }

    /****************************************************************************************************/
    /*                                       lifeCycle methods                                          */
    /**************************************************************************************************/

    override fun getLayout(): Int = R.layout.activity_personal_assistent_video_player


    override fun initView() {
        webView = findViewById(R.id.video_player_webview)
        mLoaderView = findViewById(R.id.video_player_dialog_loader)
        mLoaderText = findViewById(R.id.video_player_dialog_text)
        mLoaderText.text = StaticDataManager.getStaticText(161)
        initWebView()
    }

    private fun initWebView() {
        // A missing extra becomes an empty string, which fails the prefix check below, so nothing
        // loads and the loader keeps showing.
        videoPostFix = intent.getStringExtra("vp") ?: ""
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                mLoaderView.pauseAnimation()
                mLoaderView.gone()
                mLoaderText.gone()
                super.onPageFinished(view, url)
            }

            // Returning false lets this WebView load every navigation itself instead of handing it
            // to another app.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean = false
        }
        val settings = webView.settings
        // JavaScript and DOM storage are on for the player page; zoom is off.
        settings.javaScriptEnabled = true
        settings.setSupportZoom(false)
        settings.domStorageEnabled = true
        settings.defaultTextEncodingName = "utf-8"
        settings.setAppCacheEnabled(false)
        // only video links built by getInstance are loaded
        if (videoPostFix.startsWith("https://youtu.be/")) {
            webView.loadUrl(videoPostFix)
        }
    }

}
