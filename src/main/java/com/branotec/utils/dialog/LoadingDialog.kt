package com.branotec.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import com.airbnb.lottie.LottieAnimationView
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.R
import com.branotec.utils.services.ApplicationTimeOutService

/**
 * Full-screen loader of the app's screens. onCancel runs when the user cancels it (back).
 */
class LoadingDialog(context: Context, private val onCancel: () -> Unit) :
    Dialog(context, R.style.BaseFullScreenDialogFragment) {

    private var mLoaderView: LottieAnimationView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loading_dialog)
        mLoaderView = findViewById(R.id.dialog_loader)
        // Any accessibility event counts as user activity for a logged-in user.
        findViewById<View>(R.id.loading_dialog_root).accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
                if (SessionManager.getInstance().isLoggedIn) ApplicationTimeOutService.restartTimer()
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
        setOnCancelListener { onCancel() }
        setOnDismissListener { mLoaderView?.cancelAnimation() }
    }
}
