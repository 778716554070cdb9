/*
 * Shows the survey page named by UserDataManager.mSurveyUrl in a WebView, with a shimmer
 * placeholder that stays up until a page finishes loading. initView binds the views, starts the
 * shimmer, loads the URL, registers a keyboard listener and sets up the toolbar. The keyboard
 * listener is removed in onDestroy. The app's timeout timer is stopped in onStart and restarted in
 * onPause, so it does not run while the survey is in the foreground. The back, close and system
 * back paths all report RESULT_CANCELED.
 */
package com.branotec.bl.features

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.branotec.bl.R
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.BaseActivity
import com.branotec.utils.extenssion.KeyboardVisibilityEventListener
import com.branotec.utils.extenssion.Unregister
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.registerKeyboardVisibilityListener
import com.branotec.utils.extenssion.visible
import com.branotec.utils.services.ApplicationTimeOutService
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig
import io.reactivex.disposables.CompositeDisposable

class SurveyWebViewActivity : BaseActivity() {

	private lateinit var webView: WebView
	private var mUnregister: Unregister? = null
	private lateinit var mLayout: LinearLayout
	private val mComposites = CompositeDisposable()
	private lateinit var mToolBar: ToolbarView
	private lateinit var mWebpageShimmer: ShimmerLayout


	override fun onStart() {
		ApplicationTimeOutService.stopTimer()
		super.onStart()
	}

	override fun getLayout(): Int {
		return R.layout.survey_web_view_activity
	}

	override fun initView() {

		webView = findViewById<WebView>(R.id.webview_layout)
		mToolBar = findViewById<ToolbarView>(R.id.ssoToolBar)
		mWebpageShimmer = findViewById<ShimmerLayout>(R.id.view_web_view_dialog_shimmer)
		mLayout = findViewById<LinearLayout>(R.id.layout_container)

		mWebpageShimmer.startShimmering()
		// A missing survey URL falls back to an empty string instead of stopping initView.
		val url = UserDataManager.mSurveyUrl ?: ""

		initWebView(url)

		// Lift the web view above the soft keyboard while it is shown
		mUnregister = registerKeyboardVisibilityListener(this,
			object : KeyboardVisibilityEventListener {
				override fun onVisibilityChanged(isKeyboardVisible: Boolean) {
					val visibleFrame = Rect()
					this@SurveyWebViewActivity.window.decorView.getWindowVisibleDisplayFrame(
						visibleFrame
					)
					// The height the keyboard covers is the container height minus the visible
					// window height. For example, 2000 - 1200 gives an 800 px bottom margin.
					val heightDiff = mLayout.height - (visibleFrame.bottom - visibleFrame.top)
					// With a safe cast, layout params that are not LinearLayout ones leave the
					// margins unchanged.
					var layoutParams = webView.layoutParams as? LinearLayout.LayoutParams
					layoutParams?.let {
						it.setMargins(0, 0, 0, if (isKeyboardVisible) heightDiff else 0)
						webView.layoutParams = it
					}
				}
			})

		mToolBar.applyConfig(
			ToolbarConfig(
				mTitle = "מקשיבים לכם",
				mSubtitle = null,
				isBackShown = false
			)
		)

		// The back and close buttons both finish with RESULT_CANCELED, so the caller cannot tell
		// them apart.
		mToolBar.setToolbarListeners(
			lifecycle = lifecycle,
			mBackButtonClicked = {
				setResult(Activity.RESULT_CANCELED)
				finish()
			},
			mCloseButtonClicked = {
				setResult(Activity.RESULT_CANCELED)
				finish()
			},
		)
	}


	@SuppressLint("SetJavaScriptEnabled")
	fun initWebView(url: String) {
		val settings = webView.getSettings()
		settings.saveFormData = false
		settings.javaScriptEnabled = true
		settings.setSupportZoom(false)
		settings.defaultTextEncodingName = "utf-8"
		webView.webViewClient = object : WebViewClient() {
			override fun onReceivedSslError(
				view: WebView?,
				handler: SslErrorHandler?,
				error: SslError?
			) {
				Log.e("SurveyWebViewActivity", "error: $error")
				// Cancelling ends the load on any certificate error, so the page is not shown over
				// an unverified connection.
				handler?.cancel()
			}

			// mailto and tel links are handed to outside apps, and a missing app is only logged.
			// Any other URL loads in this same view. Returning true means the WebView never
			// navigates on its own.
			override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
				if (url.startsWith("mailto:")) {
					val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
					try {
						webView.context.startActivity(intent)
					} catch (e: ActivityNotFoundException) {
						Log.e("SurveyWebViewActivity", "no app for: $url")
					}
				} else if (url.startsWith("tel:")) {
					val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
					try {
						webView.context.startActivity(intent)
					} catch (e: ActivityNotFoundException) {
						Log.e("SurveyWebViewActivity", "no app for: $url")
					}
				} else {
					view.loadUrl(url)
				}

				return true
			}


			// This runs after every page load, not just the first, so the shimmer is hidden again
			// each time without harm.
			override fun onPageFinished(view: WebView?, url: String?) {
				val isSurveyAlreadyDone = getString(R.string.mobile_poll_key_already_answered)
				val isSurveyDone = getString(R.string.mobile_poll_key_end)
				webView.visible()
				mWebpageShimmer.gone()
				mWebpageShimmer.stopShimmering()

			}
		}


		webView.loadUrl(url)
	}

	override fun onBackPressed() {
		setResult(Activity.RESULT_CANCELED)
		super.onBackPressed()
	}

	/**
	 * Restarts the timeout timer that onStart stopped, so it runs again once the survey leaves the
	 * foreground.
	 */
	override fun onPause() {
		hideKeyboard()
		ApplicationTimeOutService.restartTimer()
		super.onPause()
	}

	override fun onDestroy() {
		hideKeyboard()
		mUnregister?.unregister()
		// Passing true clears the disk cache files as well as the memory cache.
		webView.clearCache(true)
		super.onDestroy()
	}

	override fun handleTimeOutService() {}
}
