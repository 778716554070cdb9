/*
 * Forwards WebView JavaScript coognitiveCloseModal calls, with both strings in order, to the
 * listener; a null listener ignores them.
 */
package com.branotec.bl.features

import android.content.Context
import android.webkit.JavascriptInterface

class CognitiveWebAppInterface(private val mContext: Context, private val coognitiveClickListener: ((journeyName: String, branotecViewCode: String) -> Unit)?) {

    @JavascriptInterface
    fun coognitiveCloseModal(journeyName : String, branotecViewCode: String) {
        coognitiveClickListener?.invoke(journeyName, branotecViewCode)
    }
}
