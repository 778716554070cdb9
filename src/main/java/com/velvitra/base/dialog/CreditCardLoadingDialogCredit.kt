/*
 * Shows a full-screen, cancelable dialog with a Lottie loader that callers start and stop through
 * startLoading. The layout is set at construction, but the loader view is looked up only in
 * onCreate, so startLoading works only after the dialog has been shown once. Dismissing the dialog
 * cancels the animation. While a session is logged in, accessibility events from the layout
 * restart the application timeout timer.
 */
package com.velvitra.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import com.airbnb.lottie.LottieAnimationView
import com.velvitra.R
import com.velvitra.base.timeOutService.CreditCardApplicationTimeOutService
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

class CreditCardLoadingDialogCredit(context: Context) : Dialog(context, R.style.BaseFullScreenDialogFragment) {
    /**
     * Assigned in onCreate, so calling startLoading before the first show throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLoaderView: LottieAnimationView

    init {
        // Setting FLAG_FULLSCREEN in both the flags and the mask lets the dialog window hide the
        // status bar.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.credit_card_loading_dialog_credit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mLoaderView = findViewById(R.id.dialog_loader)
        // Accessibility events count as user activity and restart the session timer
        findViewById<View>(R.id.loading_dialog_root).accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
                if (SessionManager.getInstance().isLoggedIn) {
                    CreditCardApplicationTimeOutService.restartTimer()
                }
                // The super result is returned unchanged, so the timer restart never stops an
                // event from being delivered.
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
        setCancelable(true)

        setOnDismissListener {
            if (::mLoaderView.isInitialized) {
                mLoaderView.cancelAnimation()
            }
        }
    }

    fun startLoading(isStart: Boolean) {
        if (isStart) {
            mLoaderView.playAnimation()
            mLoaderView.visible()
        } else {
            mLoaderView.pauseAnimation()
            mLoaderView.gone()
        }
    }
}
