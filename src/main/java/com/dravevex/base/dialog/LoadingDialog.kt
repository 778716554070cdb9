/*
 * Shows a full-screen dialog whose only job is to play a Lottie loading animation while work is in
 * progress. The constructor applies the fullscreen window flag and inflates the layout, and
 * onCreate binds the animation view. onCreate also makes accessibility events from the dialog
 * restart the session timeout timer for logged-in users. startLoading switches the animation on or
 * off, but it only works once the dialog has been created, because the view is bound in onCreate.
 */
package com.dravevex.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import com.airbnb.lottie.LottieAnimationView
import com.dravevex.R
import com.dravevex.base.timeOutService.ApplicationTimeOutService
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

class LoadingDialog
(context: Context) : Dialog(context, R.style.BaseFullScreenDialogFragment) {

    private lateinit var mLoaderView: LottieAnimationView

    init {
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.loading_dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // mLoaderView is assigned only here, so calling startLoading before the dialog is first
        // shown throws an UninitializedPropertyAccessException.
        mLoaderView = findViewById(R.id.dialog_loader)

        // Any accessibility interaction counts as user activity for the session timeout
        findViewById<View>(R.id.loading_dialog_root).accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
                if (SessionManager.getInstance().isLoggedIn) {
                    ApplicationTimeOutService.restartTimer()
                }
                // Calling the default implementation lets the event carry on up the view hierarchy
                // after the timer restart.
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }

        // Because the dialog is cancelable, back press or an outside tap can dismiss it, and the
        // listener below then stops the animation.
        setCancelable(true)
        setOnDismissListener {
            if (::mLoaderView.isInitialized) {
                mLoaderView.cancelAnimation()
            }
        }
    }

    // Passing true starts playback and shows the view; passing false pauses at the current frame
    // and removes the view from layout with gone.
    fun startLoading(show: Boolean) {
        if(show) {
            mLoaderView.playAnimation()
            mLoaderView.visible()
        }else {
            mLoaderView.pauseAnimation()
            mLoaderView.gone()
        }
    }
}
