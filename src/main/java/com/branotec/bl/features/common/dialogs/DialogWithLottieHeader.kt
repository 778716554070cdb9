/*
 * Builds an AlertDialog whose custom view holds a title, a Lottie animation, a close icon and a
 * central button. All four views are found lazily in one inflated layout, and the init block hands
 * that layout to the builder at construction, so inflation happens once, before any setter runs.
 * Each button click runs the caller's callback and then dismisses mDialog.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.RawRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.features.common.dialogs.base.BaseDialog

class DialogWithLottieHeader(context: Context) : BaseDialog() {

    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context)

    /**
     * Inflated with a null parent, so the root's layout params come from the dialog, and the
     * accessibility listener is attached once because lazy runs the block once.
     */
    val mDialogView by lazy {
        val customLayout = LayoutInflater.from(context).inflate(R.layout.dialog_with_lottie_header, null)
        setAccessibilityListener(customLayout)
        customLayout
    }

    private val mTitleView: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.shake_to_logout_title)
    }
    private val mCloseButton: AppCompatImageView by lazy {
        mDialogView.findViewById(R.id.shake_to_logout_close_button)
    }
    private val mLottieSource: LottieAnimationView by lazy {
        mDialogView.findViewById(R.id.shake_to_logout_lottie)
    }
    private val mCenterRedButtonView: AppCompatButton by lazy {
        mDialogView.findViewById(R.id.shake_to_logout_button)
    }

    /**
     * Keeps the last text passed to setCenterRedBtnText, starting from the approve string.
     */
    private var centerRedBtnText: String? = context.getString(R.string.general_approve)


    init {
        // Runs after mBuilder is assigned above and forces mDialogView here, so every later
        // findViewById searches this same view.
        mBuilder.setView(mDialogView)
    }

    fun setCenterRedBtnText(text: String?) {
        mCenterRedButtonView.text = text
        // Shown even when the text is null.
        mCenterRedButtonView.visibility = View.VISIBLE
        centerRedBtnText = text
    }

    fun setLottie(@RawRes lottieSrc: Int) {
        mLottieSource.setAnimation(lottieSrc)
    }

    fun redBtnClickListener(redBtnListener: (() -> Unit)?) {
        setOnClickerListenerToDialog(mCenterRedButtonView, redBtnListener)
    }

    fun closeClickListener(closeBtnListener: (() -> Unit)?) {
        setOnClickerListenerToDialog(mCloseButton, closeBtnListener)
    }

    /**
     * The listener runs before dismissal; a null listener still dismisses, and a null mDialog
     * means the click only runs the listener.
     */
    private fun setOnClickerListenerToDialog(button: View, listener: (() -> Unit)?) {
        button.setOnClickListener {
            listener?.invoke()
            mDialog?.dismiss()
        }
    }

    fun setTitleText(text: String?) {
        mTitleView.text = text
    }

}
