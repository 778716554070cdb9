/*
 * A dialog built on BaseDialog that inflates one layout and drives its title, subtitle, content
 * texts, Lottie header, close button, optional bottom text row and a CreditCardBottomBarView
 * button bar. Every view is found lazily inside mDialogView, and mBuilder touches mDialogView at
 * construction, so the layout is inflated when the dialog object is created. Callers configure it
 * through the setters and button-config methods. Most click handlers run the caller's callback and
 * then dismiss mDialog, which BaseDialog holds.
 */
package com.velvitra.base.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.velvitra.R
import com.velvitra.base.flow.configs.CreditCardBottomButtonConfig
import com.velvitra.base.flow.configs.CreditCardBottomConfig
import com.velvitra.base.flow.view.CreditCardBottomBarView
import com.branotec.utils.dialog.base.BaseDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.visible

class CreditCardDialogWithLottieHeaderTitleAndContent(
    context: Context,
    listener: IDialogListener
) : BaseDialog(listener) {

    /**
     * Inflated with a null parent so the AlertDialog supplies the window, then passed to
     * setAccessibilityListener before anything else uses the view.
     */
    override val mDialogView: View by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.credit_card_dialog_with_lottie_header_title_and_content_credit,
            null
        ).apply { setAccessibilityListener(this) }
    }


    /**
     * Built eagerly, so this line is what first forces the lazy mDialogView above.
     */
    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(mDialogView)

    /**
     * Each lookup below runs findViewById on the first access only and reuses that view
     * afterwards.
     */
    private val mTextView : AppCompatTextView by lazy {
        mDialogView.findViewById<AppCompatTextView>(R.id.credit_dialog_with_lottie_title_and_content_title)
    }

    private val mSubtitle: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.credit_dialog_with_lottie_title_and_content_subtitle)
    }

    private val mLightContent: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.credit_dialog_with_lottie_title_and_content_light_content)
    }

    private val mContent: AppCompatTextView by lazy {
        mDialogView.findViewById<AppCompatTextView>(R.id.credit_dialog_with_lottie_title_and_content_text)
    }
    private val mButtons: CreditCardBottomBarView by lazy {
        mDialogView.findViewById<CreditCardBottomBarView>(R.id.credit_dialog_with_lottie_title_and_content_buttons)
    }
    private val mLottieSource: LottieAnimationView by lazy {
        mDialogView.findViewById<LottieAnimationView>(R.id.credit_dialog_with_lottie_title_and_content_lottie)
    }
    private val mCloseButton: AppCompatImageView by lazy {
        mDialogView.findViewById<AppCompatImageView>(R.id.credit_dialog_dialog_with_lottie_title_and_content_close_button)
    }

    private val mBottomPartLayout: ConstraintLayout by lazy {
        mDialogView.findViewById<ConstraintLayout>(R.id.credit_dialog_with_lottie_title_and_content_bottom_layout)
    }
    private val mBottomLayoutText: AppCompatTextView by lazy {
        mDialogView.findViewById<AppCompatTextView>(R.id.credit_dialog_with_lottie_title_and_content_bottom_text)
    }

    /**
     * A side gets a button only when its text is non-null; missing size or style fall back to
     * SMALL_135 and FlowFinalStepEnabledButton, e.g. rightButtonText "OK" with nothing else gives
     * one enabled right button and a null left config.
     */
    fun buttonConfigFullOption(
        rightButtonText: String? = null,
        rightButtonSize: CreditCardBottomButtonConfig.ButtonSize? = null,
        rightButtonStyle: Int? = null,
        leftButtonSize: CreditCardBottomButtonConfig.ButtonSize? = null,
        leftButtonStyle: Int? = null,
        leftButtonText: String? = null
    ) {

        val rightConfig = if (rightButtonText != null)
            CreditCardBottomButtonConfig.Builder()
                .setText(rightButtonText)
                .setBehaviourStates(CreditCardBottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(rightButtonSize ?: CreditCardBottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(rightButtonStyle ?: R.style.FlowFinalStepEnabledButton)
                .build()
        else null


        val leftConfig = if (leftButtonText != null)
            CreditCardBottomButtonConfig.Builder()
                .setText(leftButtonText)
                .setBehaviourStates(CreditCardBottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(leftButtonSize ?: CreditCardBottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(leftButtonStyle ?: R.style.FlowFinalStepEnabledButton)
                .build()
        else null

        // The right config goes first in CreditCardBottomConfig, so the argument order must stay
        // right then left.
        val bottomButtonConfig =
            CreditCardBottomConfig(rightConfig, leftConfig)

        mButtons.setBottomConfig(bottomButtonConfig)

    }

    /**
     * Same as buttonConfigFullOption but with size and style fixed to the defaults.
     */
    fun buttonConfig(rightButtonText: String? = null, leftButtonText: String? = null) {

        val rightConfig = if (rightButtonText != null)
            CreditCardBottomButtonConfig.Builder()
                .setText(rightButtonText)
                .setBehaviourStates(CreditCardBottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(CreditCardBottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        else null


        val leftConfig = if (leftButtonText != null)
            CreditCardBottomButtonConfig.Builder()
                .setText(leftButtonText)
                .setBehaviourStates(CreditCardBottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(CreditCardBottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        else null

        val bottomButtonConfig =
            CreditCardBottomConfig(rightConfig, leftConfig)

        mButtons.setBottomConfig(bottomButtonConfig)

    }

    /**
     * Only loads the raw animation resource into the view.
     */
    fun setLottie(@RawRes rawId: Int) {
        mLottieSource.setAnimation(rawId)
    }

    /**
     * Makes the animation repeat without end instead of stopping after its set count.
     */
    fun enableLottieLoop() {
        mLottieSource.repeatCount = LottieDrawable.INFINITE
    }

    /**
     * Replaces the right button's own click listener with one that also dismisses the dialog.
     */
    fun rightButtonClickListener(function: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mButtons.mRightButton, function)
    }

    /**
     * The bar exposes the left button as a callback property rather than a view, so dismissal is
     * wrapped into that lambda here.
     */
    fun leftButtonClickListener(function: (() -> Unit)? = null) {
        mButtons.mLeftClicked = {
            function?.invoke()
            mDialog?.dismiss()
        }
    }

    fun closeClickListener(function: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mCloseButton, function)
    }

    fun bottomTextClickListener(function: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mBottomLayoutText, function)
    }

    /**
     * The callback runs before dismiss, so it still sees the dialog open; a null callback just
     * dismisses, and a null mDialog means nothing is dismissed.
     */
    private fun setOnClickerListenerToDialog(view: View, function: (() -> Unit)?) {
        view.setOnClickListener {
            function?.invoke()
            mDialog?.dismiss()
        }
    }

    fun close() {
        mDialog?.dismiss()
    }

    /**
     * A null text leaves the title empty.
     */
    fun setTitleText(text: String?) {
        mTextView.text = text
    }

    fun setContentText(text: String?) {
        mContent.text = text
    }

    /**
     * The bottom row becomes visible here, so setting the text is what reveals it.
     */
    fun setBottomText(text: String) {
        mBottomPartLayout.visibility = View.VISIBLE
        mBottomLayoutText.text = text
    }

    /**
     * Unlike bottomTextClickListener, this listener sits on the whole bottom layout and does not
     * dismiss the dialog.
     */
    fun setOnClickListenerBottom(function: () -> Unit) {
        mBottomPartLayout.setOnClickListener {
            function.invoke()
        }

    }

    /**
     * The color resource is resolved through the content view's context before it is applied.
     */
    fun setContentColor(@ColorRes color: Int) {
        mContent.setTextColor(ContextCompat.getColor(mContent.context, color))
    }

    /**
     * Calls visible() on the subtitle before giving it the text.
     */
    fun setSubtitleText(text: String) {
        mSubtitle.visible()
        mSubtitle.text = text
    }

    /**
     * Resolves the string and delegates, so it gets the same visibility handling as the String
     * overload.
     */
    fun setSubtitleText(@StringRes value: Int) {
        setSubtitleText(mSubtitle.context.getString(value))
    }

    /**
     * Calls visible() on the light content view before giving it the text.
     */
    fun setLightContentText(text: String) {
        mLightContent.visible()
        mLightContent.text = text
    }

    /**
     * Resolves the string with the view's context and then uses the String overload.
     */
    fun setLightContentText(@StringRes value: Int) {
        setLightContentText(mLightContent.context.getString(value))
    }
}
