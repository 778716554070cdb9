/*
 * Builds the content view for an AlertDialog: a Lottie animation header, a title, a subtitle, a
 * light content text, a main content text, a close icon and a bottom bar with up to two buttons.
 * Building mBuilder at construction reads mDialogView, so the layout is inflated when the object
 * is created. Each child view is then looked up lazily from that inflated view. Callers configure
 * the animation, texts and buttons through setters. The right button, left button and close icon
 * handlers each run an optional callback and then dismiss whatever getMDialog() returns.
 */
package com.dravevex.base.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.view.CreditBottomBarView
import com.branotec.utils.extenssion.visible

class DialogWithLottieHeaderTitleAndContent(context: Context) : BaseDialog() {

    /**
     * The layout is inflated with no parent, and setAccessibilityListener is applied once to the
     * inflated root.
     */
    override val mDialogView: View by lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.credit_dialog_with_lottie_header_title_and_content, null).also {
                setAccessibilityListener(it)
            }
    }

    /**
     * This is an eager initializer, so touching mDialogView here forces inflation before any
     * setter or lazy child lookup can run.
     */
    override val mBuilder = context.let {
        androidx.appcompat.app.AlertDialog.Builder(it).setView(mDialogView)
    }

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

    private val mButtons: CreditBottomBarView by lazy {
        mDialogView.findViewById(R.id.credit_dialog_with_lottie_title_and_content_buttons)
    }

    private val mLottieSource: LottieAnimationView by lazy {
        mDialogView.findViewById(R.id.credit_dialog_with_lottie_title_and_content_lottie)
    }

    private val mCloseButton: AppCompatImageView by lazy {
        mDialogView.findViewById(R.id.credit_dialog_dialog_with_lottie_title_and_content_close_button)
    }

    /**
     * Each non-null text becomes an enabled SMALL_135 button with the same style, and a null text
     * leaves that slot null. For example, buttonConfig(firstText = "OK") passes
     * BottomConfig(okConfig, null) to the bar. A later call replaces the whole configuration.
     */
    fun buttonConfig(firstText: String? = null, secondText: String? = null) {
        val firstConfig = if (firstText != null) BottomButtonConfig.Builder().setText(firstText)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton).build() else null
        val secondConfig = if (secondText != null) BottomButtonConfig.Builder().setText(secondText)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton).build() else null

        val bottomConfig = BottomConfig(
            firstConfig, secondConfig
        )
        mButtons.setBottomConfig(bottomConfig)
    }

    fun setLottie(@RawRes rawRes: Int) {
        mLottieSource.setAnimation(rawRes)
    }

    fun enableLottieLoop() {
        mLottieSource.repeatCount = LottieDrawable.INFINITE
    }

    /**
     * The right button gets a plain click listener on the view, while the left button is wired
     * through the bar's mLeftClicked property.
     */
    fun rightButtonClickListener(function: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mButtons.mRightButton, function)
    }

    /**
     * Assigning mLeftClicked replaces any earlier left handler, and the new handler dismisses
     * after running the callback.
     */
    fun leftButtonClickListener(function: (() -> Unit)? = null) {
        mButtons.mLeftClicked = {
            function?.invoke()
            getMDialog()?.dismiss()
        }
    }

    fun closeClickListener(function: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mCloseButton, function)
    }

    /**
     * The callback runs before dismissal, so it can still read dialog state. A null callback just
     * dismisses, and a null getMDialog() makes the dismissal a no-op.
     */
    private fun setOnClickerListenerToDialog(view: View, function: (() -> Unit)?) {
        view.setOnClickListener {
            function?.invoke()
            getMDialog()?.dismiss()
        }
    }

    fun close() {
        getMDialog()?.dismiss()
    }

    fun setTitleText(text : String?) {
        mTextView.text = text
    }

    fun setContentText(text: String?) {
        mContent.text = text
    }

    /**
     * The color resource is resolved against the content view's own context.
     */
    fun setContentColor(@ColorRes color: Int) {
        mContent.setTextColor(ContextCompat.getColor(mContent.context, color))
    }

    /**
     * Unlike the title and content setters, this setter changes visibility by calling visible()
     * before setting the text.
     */
    fun setSubtitleText(string: String) {
        mSubtitle.visible()
        mSubtitle.text = string
    }

    /**
     * The string resource is resolved first, and the call then goes to the String overload, which
     * also makes the view visible.
     */
    fun setSubtitleText(@StringRes value: Int) {
        setSubtitleText(mSubtitle.context.getString(value))
    }

    fun setLightContentText(string: String) {
        mLightContent.visible()
        mLightContent.text = string
    }

    fun setLightContentText(@StringRes value: Int) {
        setLightContentText(mLightContent.context.getString(value))
    }

}
