/*
 * Builds an AlertDialog around an inflated Lottie layout, with a close icon, a positive and a
 * negative button, and a message body that callers fill in through setters. Each setter writes to
 * its view straight away and shows it. Each click listener runs its optional callback and then
 * dismisses the dialog held by BaseDialog. The view bindings are lazy, but building mBuilder at
 * construction inflates the layout immediately.
 */
package com.branotec.utils.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.RawRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.utils.R
import com.branotec.utils.dialog.base.BaseDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.visible

class GenericLottieDialog(context: Context, listener: IDialogListener) :
    BaseDialog(listener) {

    private var isPositiveDefaultCallback = true
    private var isNegativeDefaultCallback = true
    private var isCloseActivityAfterError = true

    /**
     * These default labels stay in the fields until a setter replaces them; the setters also write
     * the new text straight to the button.
     */
    private var positiveBtnText: String? = context.getString(R.string.general_approve)
    private var negativeBtnText: String? = context.getString(R.string.general_cancel)

    /**
     * Inflated without a parent because AlertDialog.Builder.setView attaches it.
     */
    override val mDialogView: View by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_general_lottie, null)
        setAccessibilityListener(view)
        view
    }

    /**
     * Reading mDialogView here triggers the lazy inflation while the object is being constructed.
     */
    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(mDialogView)

    private val mCloseButton: AppCompatImageView by lazy { mDialogView.findViewById(R.id.error_close_button) }
    private val mLeftPositiveView: AppCompatButton by lazy { mDialogView.findViewById(R.id.error_left_positive_button) }
    private val mRightNegativeView: AppCompatButton by lazy { mDialogView.findViewById(R.id.error_right_negative_button) }

    private val mSeparator: View by lazy { mDialogView.findViewById(R.id.error_separator) }
    private val mMessageBody: AppCompatTextView by lazy { mDialogView.findViewById(R.id.error_body_text) }
    private val mLottie: LottieAnimationView by lazy { mDialogView.findViewById(R.id.dialog_general_lottie) }


    fun setPositiveBtnText(positiveBtnText: String?) {
        mLeftPositiveView.text = positiveBtnText
        mLeftPositiveView.visibility = View.VISIBLE
        this.positiveBtnText = positiveBtnText
    }

    fun setNegativeBtnText(negativeBtnText: String?) {
        mRightNegativeView.text = negativeBtnText
        mRightNegativeView.visibility = View.VISIBLE
        this.negativeBtnText = negativeBtnText
    }

    fun setLottie(@RawRes animationRes: Int, loop: Boolean) {
        mLottie.setAnimation(animationRes)
        mLottie.visibility = View.VISIBLE
        mLottie.playAnimation()
        // The repeat count is set after playback starts; a false loop leaves whatever repeat count
        // the view already has.
        if (loop) mLottie.repeatCount = ValueAnimator.INFINITE
    }

    fun setMessageText(message: String?) {
        mMessageBody.text = message
        mMessageBody.visible()
        // The separator is toggled together with the message body.
        mSeparator.visible()
    }

    fun positiveClickListener(callback: (() -> Unit)?) {
        // Clearing the flag records that the caller replaced the default positive behaviour.
        isPositiveDefaultCallback = false
        mLeftPositiveView.setOnClickerListenerToDialog(callback)
    }

    fun negativeClickListener(callback: (() -> Unit)?) {
        isNegativeDefaultCallback = false
        mRightNegativeView.setOnClickerListenerToDialog(callback)
    }

    fun closeClickListener(callback: (() -> Unit)?) {
        mCloseButton.setOnClickerListenerToDialog(callback)
    }

    /**
     * A null callback still dismisses the dialog, and mDialog?. does nothing if the dialog has not
     * been created yet. Calling this again on the same view replaces the previous listener.
     */
    private fun View.setOnClickerListenerToDialog(callback: (() -> Unit)?) {
        this.setOnClickListener {
            callback?.invoke()
            mDialog?.dismiss()
        }
    }
}
