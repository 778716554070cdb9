/*
 * Builds an alert dialog from an inflated layout holding a Lottie header, title, optional subtitle
 * and light content, body text, a close icon and a bottom bar of up to two buttons. Callers create
 * it, fill the views through the setters and attach click handlers. Each handler runs the caller's
 * lambda first and then dismisses mDialog, which comes from BaseDialog. Every child view is looked
 * up lazily from mDialogView on first use.
 */
package com.elverio.base.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.elverio.R
import com.elverio.base.flow.configs.ElveRioBottomButtonConfig
import com.elverio.base.flow.configs.ElveRioBottomConfig
import com.elverio.base.flow.view.ElveRioBottomBarView
import com.branotec.utils.dialog.base.BaseDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.visible

class ElveRioDialogWithLottieHeaderTitleAndContent(context: Context, listener: IDialogListener) : BaseDialog(listener) {

    /**
     * This lazy view is forced during construction, because the mBuilder initializer reads it; the
     * inflated view is also handed to setAccessibilityListener.
     */
    override val mDialogView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.credit_data_law_dialog_with_lottie_header_title_and_content, null).also { setAccessibilityListener(it) }
    }

    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(mDialogView)

    private val mTextView: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.credit_dialog_with_lottie_title_and_content_title)
    }

    private val mSubtitle: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.credit_dialog_with_lottie_title_and_content_subtitle)
    }

    private val mLightContent: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.credit_dialog_with_lottie_title_and_content_light_content)
    }

    private val mContent: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.credit_dialog_with_lottie_title_and_content_text)
    }

    private val mButtons: ElveRioBottomBarView by lazy {
        mDialogView.findViewById(R.id.credit_dialog_with_lottie_title_and_content_buttons)
    }

    private val mLottieSource: LottieAnimationView by lazy {
        mDialogView.findViewById(R.id.credit_dialog_with_lottie_title_and_content_lottie)
    }
    private val mCloseButton: AppCompatImageView by lazy {
        mDialogView.findViewById(R.id.credit_dialog_dialog_with_lottie_title_and_content_close_button)
    }

    /**
     * Either text may be null, and a null text leaves that slot's config null, so
     * buttonConfig("OK") passes ElveRioBottomConfig(okConfig, null). Both buttons get the same
     * enabled state, SMALL_135 size and style, so they differ only by text.
     */
    fun buttonConfig(positiveButtonText: String? = null, negativeButtonText: String? = null) {

        val positiveButton = positiveButtonText?.let {
            ElveRioBottomButtonConfig.Builder()
                    .setText(it)
                    .setBehaviourStates(ElveRioBottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(ElveRioBottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .build()
        }
        val negativeButton = negativeButtonText?.let {
            ElveRioBottomButtonConfig.Builder()
                    .setText(it)
                    .setBehaviourStates(ElveRioBottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(ElveRioBottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .build()
        }
        mButtons.setBottomConfig(ElveRioBottomConfig(positiveButton, negativeButton))
    }

    /**
     * Takes a raw resource id; looping is set separately through enableLottieLoop.
     */
    fun setLottie(@RawRes lottieRes: Int) {
        mLottieSource.setAnimation(lottieRes)
    }

    /**
     * With INFINITE, the animation restarts after each pass instead of stopping.
     */
    fun enableLottieLoop() {
        mLottieSource.repeatCount = LottieDrawable.INFINITE
    }

    /**
     * Even with a null listener a handler is installed, so the right button still dismisses the
     * dialog.
     */
    fun rightButtonClickListener(clickedListener: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mButtons.mRightButton, clickedListener)
    }

    /**
     * Unlike the right button, this goes through the bar's mLeftClicked callback and ignores its
     * argument; the caller's lambda runs, then the dialog is dismissed.
     */
    fun leftButtonClickListener(clickedListener: (() -> Unit)? = null) {
        mButtons.mLeftClicked = { _ ->
            clickedListener?.invoke()
            mDialog?.dismiss()
        }
    }

    fun closeClickListener(clickedListener: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mCloseButton, clickedListener)
    }

    /**
     * Replaces any earlier click listener on the view. The callback runs before dismiss, and if
     * mDialog is null only the callback runs.
     */
    private fun setOnClickerListenerToDialog(view: View, clickedListener: (() -> Unit)?) {
        view.setOnClickListener {
            clickedListener?.invoke()
            mDialog?.dismiss()
        }
    }

    /**
     * Does nothing while mDialog is null.
     */
    fun close() {
        mDialog?.dismiss()
    }


    /**
     * The title and content setters accept null and leave visibility unchanged, unlike the
     * subtitle and light content setters.
     */
    fun setTitleText(text: String?) {
        mTextView.text = text
    }

    fun setContentText(text: String?) {
        mContent.text = text
    }

    /**
     * Expects a color resource id, which is resolved through the content view's context, not a
     * color int.
     */
    fun setContentColor(@ColorRes colorRes :Int ){
        mContent.setTextColor(ContextCompat.getColor(mContent.context,colorRes))
    }

    /**
     * Makes the subtitle visible before setting its text; nothing in this class hides it again.
     */
    fun setSubtitleText(text: String) {
        mSubtitle.visible()
        mSubtitle.text = text
    }

    /**
     * Resolves the string through the subtitle view's context and delegates to the String
     * overload.
     */
    fun setSubtitleText(@StringRes text: Int) {
        setSubtitleText(mSubtitle.context.getString(text))
    }

    fun setLightContentText(text: String) {
        mLightContent.visible()
        mLightContent.text = text
    }

    /**
     * Resolves the string through the view's context and delegates to the String overload, which
     * also makes the view visible.
     */
    fun setLightContentText(@StringRes text: Int) {
        setLightContentText(mLightContent.context.getString(text))
    }
}
