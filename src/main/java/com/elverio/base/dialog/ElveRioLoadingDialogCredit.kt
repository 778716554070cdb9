/*
 * Shows a full-screen dialog with a Lottie loader that callers start and stop through
 * startLoading. The loader reference is bound only in onCreate, so startLoading must wait until
 * the dialog has been created; an earlier call throws on the uninitialized lateinit.
 */
package com.elverio.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import com.airbnb.lottie.LottieAnimationView
import com.elverio.R
import com.elverio.base.timeOutService.ElveRioApplicationTimeOutService
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

class ElveRioLoadingDialogCredit(context: Context) : Dialog(context, R.style.BaseFullScreenDialogFragment) {
    private lateinit var mLoaderView: LottieAnimationView

    init {
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.credit_data_law_loading_dialog_credit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mLoaderView = findViewById(R.id.dialog_loader)
        // While the session is logged in, each accessibility event bubbling up from the root's
        // children restarts the application timeout. The event is then passed on unchanged.
        findViewById<View>(R.id.loading_dialog_root).accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
                if (SessionManager.getInstance().isLoggedIn) {
                    ElveRioApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
        // Lets the back key cancel the dialog.
        setCancelable(true)
        // The isInitialized check covers a dismiss that comes before onCreate has bound the
        // loader.
        setOnDismissListener { if (::mLoaderView.isInitialized) mLoaderView.cancelAnimation() }
    }

    /**
     * Passing false pauses the loader and also sets it gone.
     */
    fun startLoading(startLoading: Boolean) {
        if (startLoading) {
            mLoaderView.playAnimation()
            mLoaderView.visible()
        } else {
            mLoaderView.pauseAnimation()
            mLoaderView.gone()
        }
    }

}
