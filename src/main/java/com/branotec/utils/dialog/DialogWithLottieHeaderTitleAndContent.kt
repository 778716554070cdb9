/*
 * Builds an AlertDialog whose content is a layout with a header (a Lottie animation or a static
 * image), a title, a subtitle, several text blocks, a separator, a close icon and a bottom button
 * bar. The layout is inflated when mDialogView is first read, which happens during construction
 * because mBuilder passes it to setView. Each child view is looked up by id the first time it is
 * used. Callers set text, colors, header and buttons through the setters. Every click handler here
 * runs the supplied callback and then dismisses mDialog when it is non-null.
 */
package com.branotec.utils.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.RawRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.branotec.utils.R
import com.branotec.utils.dialog.base.BaseDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class DialogWithLottieHeaderTitleAndContent(context: Context, listener: IDialogListener) :
    BaseDialog(listener) {
    /**
     * Inflated with no parent view, and the accessibility listener is attached once, to the root
     * of the inflated view.
     */
    override val mDialogView: View by lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.dialog_with_lottie_header_title_and_content, null).apply {
                setAccessibilityListener(this)
            }
    }

    /**
     * Must stay below mDialogView. Property initializers run in declaration order, so the lazy
     * delegate has to exist before this line reads it.
     */
    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(mDialogView)

    private val mTextView: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.dialog_with_lottie_title_and_content_title)
    }

    private val mSubtitle: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.dialog_with_lottie_title_and_content_subtitle)
    }

    private val mLightContent: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.dialog_with_lottie_title_and_content_light_content)
    }

    private val mRegularContent: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.dialog_with_lottie_content_regular_text)
    }

    private val mContent: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.dialog_with_lottie_title_and_content_text)
    }

    private val mButtons: BottomBarView by lazy {
        mDialogView.findViewById(R.id.dialog_with_lottie_title_and_content_buttons)
    }

    private val mCloseButton: AppCompatImageView by lazy {
        mDialogView.findViewById(R.id.dialog_with_lottie_title_and_content_close_button)
    }

    private val mContentImage: AppCompatImageView by lazy {
        mDialogView.findViewById(R.id.dialog_with_lottie_title_and_content_image)
    }

    private val mLottieSource: LottieAnimationView by lazy {
        mDialogView.findViewById(R.id.dialog_with_lottie_title_and_content_lottie_anim)
    }

    private val mSeparator: View by lazy {
        mDialogView.findViewById(R.id.dialog_with_lottie_title_and_content_separator)
    }

    /**
     * A null primaryText gives a null top config, and a null secondaryText gives a null bottom
     * one. For example, big = true with secondaryText "Cancel" drops the secondary text and builds
     * one BIG_200 button. big = false builds two SMALL_135 buttons, and both get the same style,
     * which falls back to FlowFinalStepEnabledButton.
     */
    fun buttonConfig(
        primaryText: String? = null,
        secondaryText: String? = null,
        style: Int? = null,
        big: Boolean = false
    ) {
        val topConfig = primaryText?.let {
            BottomButtonConfig.Builder()
                .setText(it)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(if (big) BottomButtonConfig.ButtonSize.BIG_200 else BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(style ?: R.style.FlowFinalStepEnabledButton)
                .build()
        }
        // A big button is shown alone, without a secondary button
        val buttonConfig = if (big) {
            BottomConfig(topConfig)

        } else {
            val bottomConfig = secondaryText?.let {
                BottomButtonConfig.Builder()
                    .setText(it)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(style ?: R.style.FlowFinalStepEnabledButton)
                    .build()
            }
            BottomConfig(topConfig, bottomConfig)
        }
        mButtons.setBottomConfig(buttonConfig)
    }

    /**
     * Shows the animation and hides the static image. setContentImage does the reverse, so
     * whichever of the two is called last decides the header.
     */
    fun setLottie(@RawRes res: Int) {
        visible(mLottieSource)
        gone(mContentImage)
        mLottieSource.setAnimation(res)
    }

    /**
     * Applies the margins only when the view sits in a LinearLayout; with any other layout params
     * the call does nothing.
     */
    fun setLottieMargin(left: Int, top: Int, right: Int, bottom: Int) {
        (mLottieSource.layoutParams as? LinearLayout.LayoutParams)?.let { layoutParams ->
            layoutParams.setMargins(left, top, right, bottom)
            // Assigning the params back is what makes the view lay out again with the new margins.
            mLottieSource.layoutParams = layoutParams
        }
    }

    fun setContentImage(resId: Int) {
        gone(mLottieSource)
        visible(mContentImage)
        mContentImage.setImageResource(resId)
    }

    /**
     * The right button's click listener is set on the view itself, while the left button goes
     * through the bar's mLeftClicked callback. A null function just dismisses the dialog.
     */
    fun rightButtonClickListener(function: (() -> Unit)?) {
        setOnClickerListenerToDialog(mButtons.getMRightButton(), function)
    }

    fun leftButtonClickListener(function: (() -> Unit)?) {
        mButtons.mLeftClicked = {
            function?.invoke()
            mDialog?.dismiss()
        }
    }

    fun closeClickListener(function: (() -> Unit)?) {
        setOnClickerListenerToDialog(mCloseButton, function)
    }

    private fun setOnClickerListenerToDialog(view: View, func: (() -> Unit)?) {
        view.setOnClickListener {
            func?.invoke()
            mDialog?.dismiss()
        }
    }

    /**
     * Dismisses the dialog without running any button or close callback.
     */
    fun close() {
        mDialog?.dismiss()
    }

    /**
     * A null text empties the title but leaves it visible. Only hideTitleText removes it from the
     * layout.
     */
    fun setTitleText(text: String?) {
        mTextView.text = text
    }

    fun setContentText(text: String?) {
        mContent.text = text
    }

    /**
     * The color resource is resolved through the text view's own context.
     */
    fun setContentColor(@ColorRes colorRes: Int) {
        mContent.setTextColor(
            ContextCompat.getColor(
                mContent.context,
                colorRes
            )
        )
    }

    fun setBottomContentColor(@ColorRes colorRes: Int) {
        mRegularContent.setTextColor(
            ContextCompat.getColor(
                mRegularContent.context,
                colorRes
            )
        )
    }

    /**
     * The subtitle stays in whatever visibility the layout gives it until this is called, which
     * makes it visible. The light and regular content setters below follow the same pattern.
     */
    fun setSubtitleText(string: String) {
        visible(mSubtitle)
        mSubtitle.text = string
    }

    fun setLightContentText(string: String) {
        visible(mLightContent)
        mLightContent.text = string
    }

    fun setRegularContentText(string: String) {
        visible(mRegularContent)
        mRegularContent.text = string
    }

    fun hideContentText() {
        gone(mContent)
    }

    fun hideTitleText() {
        gone(mTextView)
    }

    fun hideSeparator() {
        gone(mSeparator)
    }

}
