/*
 * Exposes methods that page JavaScript can call through @JavascriptInterface. Each method forwards
 * its string to one of two optional callbacks and does nothing if that callback is null. WebView
 * runs these calls on a background thread.
 */
package com.branotec.bl.features

import android.content.Context
import android.webkit.JavascriptInterface
import com.branotec.utils.LogUtils

class WebAppInterface(
	private val mContext: Context,
	private val isFromSso: Boolean = false,
	private val buttonsClickListener: ((String) -> Unit)? = null,
	private val deeplinkClickListener: ((String) -> Unit)? = null) {

	@JavascriptInterface
	fun closeModal(screen: String) {
	// SSO pages send the screen to the deep-link callback. All other pages send it to the button
	// callback.
	if(isFromSso){
		deeplinkClickListener?.invoke(screen)
	}else {
		buttonsClickListener?.invoke(screen)
	}
	}

	@JavascriptInterface
	fun redirectFintech(targetUrl: String) {
		LogUtils.d("redirectFintech", targetUrl)
		buttonsClickListener?.invoke(targetUrl)
	}

	@JavascriptInterface
	fun sendEmpowerment(deeplink: String) {
		LogUtils.d("sendEmpowerment", deeplink)
		deeplinkClickListener?.invoke(deeplink)
	}


	@JavascriptInterface
	fun analyticsReport(report: String) {
		buttonsClickListener?.invoke(report)
	}


}
