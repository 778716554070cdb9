/*
 * Shows a full-screen loader dialog that can switch to an error panel offering a call to the
 * banking call center. The constructor sets the window flags and content view. onCreate then binds
 * the views, fills their texts from StaticDataManager and starts loading, after which startLoading
 * and stopLoadingShowError switch between the two states. The views are lateinit and bound only in
 * onCreate, which Dialog runs on the first show(). So startLoading, stopLoadingShowError and
 * setCloseClickListener must not be called before then.
 */
package com.branotec.bl.features.chatBot.loader

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.services.ApplicationTimeOutService

class CahtBotLoaderDialog(context: Context, val listener: IDialogListener) :
        Dialog(context, R.style.BaseFullScreenDialogFragment) {

    private lateinit var mLoaderView: LottieAnimationView
    private lateinit var mLoaderText: AppCompatTextView
    private lateinit var mErrorContainer: LinearLayout
    private lateinit var mClose: AppCompatImageView
    private lateinit var mErrorAnimation: LottieAnimationView
    private lateinit var mErrorHeaderText: AppCompatTextView
    private lateinit var mErrorBodyText: AppCompatTextView
    private lateinit var mCallBankerBtn: AppCompatButton

    init {
        window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.dialog_chat_bot_loader_with_error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mLoaderView = findViewById(R.id.dialog_loader)
        mErrorContainer = findViewById(R.id.error_container)
        mClose = findViewById(R.id.error_close)
        mErrorAnimation = findViewById(R.id.error_animation)
        mErrorHeaderText = findViewById(R.id.error_header_text)
        mErrorBodyText = findViewById(R.id.error_body_text)
        mCallBankerBtn = findViewById(R.id.error_call_banker)
        mLoaderText = findViewById(R.id.dialog_chat_bot_text)

        mErrorHeaderText.text = StaticDataManager.getStaticText(5751)
        mErrorBodyText.text = StaticDataManager.getStaticText(5752)
        mCallBankerBtn.text = StaticDataManager.getStaticText(9)
        mLoaderText.text = StaticDataManager.getStaticText(161)

        // Before any child's accessibility event is sent on as normal, the app timeout timer
        // restarts if the listener reports a logged-in user.
        findViewById<View>(R.id.loading_dialog_root).accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
                listener.onBaseDialogIsUserLoggedIn().let {
                    if (it)
                        ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }

        setCancelable(true)
        setOnDismissListener {
            if (this::mLoaderView.isInitialized) {
                mLoaderView.cancelAnimation()
            }
        }
        startLoading(true)
        // ACTION_DIAL opens the dialer with the number filled in but places no call, and the
        // dialog closes right after.
        mCallBankerBtn.setOnClickListener {
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:" + StaticDataManager.mutualStaticData?.phoneNumbers?.bankingCallCenter)
            context.startActivity(callIntent)
            dismiss()
        }
    }

    /**
     * Clicking the view runs the function if one is given, then always dismisses the dialog; a
     * null function only dismisses.
     */
    private fun setOnClickerListenerToDialog(view: View, function: (() -> Unit)?) {
        view.setOnClickListener {
            function?.invoke()
            dismiss()
        }
    }

    fun setCloseClickListener(function: (() -> Unit)?) {
        setOnClickerListenerToDialog(mClose, function)
    }

    /**
     * true plays and shows the loader and its text and hides the error panel and call button.
     * false only pauses and hides the loader and text and leaves the error views as they are,
     * which lets stopLoadingShowError reveal them next.
     */
    fun startLoading(start: Boolean) {
        if (start) {
            mLoaderView.playAnimation()
            mLoaderView.visible()
            mLoaderText.visible()
            mErrorContainer.visibility = View.GONE
            mCallBankerBtn.visibility = View.GONE
        } else {
            mLoaderView.pauseAnimation()
            mLoaderView.gone()
            mLoaderText.gone()
        }
    }

    /**
     * Leaves the dialog open in its error state; closing it is left to the close icon or the call
     * button.
     */
    fun stopLoadingShowError() {
        startLoading(false)
        mErrorContainer.visibility = View.VISIBLE
        mCallBankerBtn.visibility = View.VISIBLE
        mErrorAnimation.playAnimation()
    }
}
