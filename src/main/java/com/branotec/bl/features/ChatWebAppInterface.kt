/*
 * Forwards a JavaScript closeModal call from a WebView page to the optional listener, passing the
 * screen string unchanged.
 */
package com.branotec.bl.features

import android.content.Context
import android.webkit.JavascriptInterface

class ChatWebAppInterface(private val mContext: Context, private val buttonsClickListener: ((screen: String) -> Unit)?) {

    @JavascriptInterface
    fun closeModal(screen : String) {
        buttonsClickListener?.invoke(screen)
    }
}
