package com.branotec.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.utils.R
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.services.ApplicationTimeOutService

/**
 * Full-screen loader with a text under it and a close button. Settings made before show() are
 * kept and applied once the views exist.
 */
class LoadingWithExtraDataDialog(context: Context, private val listener: IDialogListener) :
    Dialog(context, R.style.BaseFullScreenDialogFragment) {

    private var mLoaderView: LottieAnimationView? = null
    private var mLoaderText: AppCompatTextView? = null
    private var mText: String? = null
    private var mCloseClick: (() -> Unit)? = null
    private var mLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loading_with_extra_data_dialog)
        mLoaderView = findViewById(R.id.dialog_loader)
        mLoaderText = findViewById(R.id.loading_extra_data_text)
        findViewById<AppCompatImageView>(R.id.loading_extra_data_close).setOnClickListener {
            mCloseClick?.invoke()
            dismiss()
        }
        // Any accessibility event counts as user activity for a logged-in user.
        findViewById<View>(R.id.loading_dialog_root).accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
                if (listener.onBaseDialogIsUserLoggedIn()) ApplicationTimeOutService.restartTimer()
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
        setOnDismissListener { mLoaderView?.cancelAnimation() }
        mLoaderText?.text = mText
        startLoading(mLoading)
    }

    fun setLoadingText(text: String?) {
        mText = text
        mLoaderText?.text = text
    }

    fun setCloseClickListener(function: (() -> Unit)?) {
        mCloseClick = function
    }

    fun startLoading(start: Boolean) {
        mLoading = start
        if (start) {
            mLoaderView?.playAnimation()
            mLoaderView?.visible()
            mLoaderText?.visible()
        } else {
            mLoaderView?.pauseAnimation()
            mLoaderView?.gone()
            mLoaderText?.gone()
        }
    }
}
