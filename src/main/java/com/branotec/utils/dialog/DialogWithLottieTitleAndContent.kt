/*
 * Builds an alert dialog that shows a Lottie animation, a title, optional content text, a close
 * icon and a bottom bar of one or two buttons. All views come from one layout that is inflated
 * when mBuilder is created during construction, so the setters can be called at any time
 * afterwards. Callers set texts, the animation and the button configuration, then attach click
 * handlers. Each handler runs the caller's function first and then dismisses mDialog when it is
 * not null.
 */
package com.branotec.utils.dialog

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.RawRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.branotec.utils.R
import com.branotec.utils.dialog.base.BaseDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class DialogWithLottieTitleAndContent(
    context: Context,
    listener: IDialogListener
) : BaseDialog(listener) {

    override val mDialogView by lazy {
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_lottie_title_and_content, null)
        setAccessibilityListener(v)
        v
    }

    /**
     * Reading mDialogView here triggers the lazy inflation while the object is being constructed.
     */
    override val mBuilder = AlertDialog.Builder(context).setView(mDialogView)

    private val mTextView by lazy {
        mDialogView.findViewById<AppCompatTextView>(R.id.dialog_with_lottie_title_and_content_title)
    }

    private val mRegularContent by lazy {
        mDialogView.findViewById<AppCompatTextView>(R.id.dialog_with_lottie_content_regular_text)
    }

    private val mButtons by lazy {
        mDialogView.findViewById<BottomBarView>(R.id.dialog_with_lottie_title_and_content_buttons)
    }
    private val mLottieSource by lazy {
        mDialogView.findViewById<LottieAnimationView>(R.id.dialog_with_lottie_title_and_content_lottie)
    }

    private val mCloseButton by lazy {
        mDialogView.findViewById<AppCompatImageView>(R.id.dialog_with_lottie_title_and_content_close_button)
    }

    fun buttonConfig(
        leftText: String? = null,
        rightText: String? = null,
        style: Int? = null,
        singleButton: Boolean = false
    ) {
        // A null leftText gives a null left config. For example, buttonConfig("OK", "Cancel",
        // singleButton = true) builds one BIG_200 "OK" button and ignores "Cancel".
        val leftConfig =
            leftText?.let {
                BottomButtonConfig.Builder()
                    .setText(it)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(
                        if (singleButton) BottomButtonConfig.ButtonSize.BIG_200
                        else BottomButtonConfig.ButtonSize.SMALL_135
                    )
                    .setStyle(style ?: R.style.FlowFinalStepEnabledButton).build()
            }
        // When style is null, both buttons fall back to FlowFinalStepEnabledButton.
        val bottomConfig = if (!singleButton) {
            val rightConfig =
                rightText?.let {
                    BottomButtonConfig.Builder()
                        .setText(it)
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                        .setStyle(style ?: R.style.FlowFinalStepEnabledButton).build()
                }
            BottomConfig(leftConfig, rightConfig)
        } else {
            BottomConfig(leftConfig)
        }

        mButtons.setBottomConfig(bottomConfig)
    }

    fun setLottie(@RawRes animationRes: Int) {
        mLottieSource.setAnimation(animationRes)
    }

    fun enableLottieLoop() {
        // Without this call, the animation keeps whatever repeat count the view already has.
        mLottieSource.repeatCount = LottieDrawable.INFINITE
    }

    fun rightButtonClickListener(function: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mButtons.getMRightButton(), function)
    }

    fun leftButtonClickListener(function: (() -> Unit)? = null) {
        // The left button is wired through BottomBarView's callback property instead of a view
        // click listener. Each call replaces the previous lambda.
        mButtons.mLeftClicked = {
            function?.invoke()
            mDialog?.dismiss()
        }
    }

    fun closeClickListener(function: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mCloseButton, function)
    }

    /**
     * This replaces any earlier listener on the view. A null func still dismisses the dialog.
     */
    private fun setOnClickerListenerToDialog(view: View, func: (() -> Unit)?) {
        view.setOnClickListener {
            func?.invoke()
            mDialog?.dismiss()
        }
    }

    fun close() {
        // Does nothing while mDialog is null.
        mDialog?.dismiss()
    }

    fun setTitleText(text: String?) {
        mTextView.text = text
    }

    fun setRegularContentText(string: String) {
        mRegularContent.apply {
            // The content view is made visible only once text is set, so until then it keeps its
            // layout visibility.
            visible()
            text = string
        }
    }

    fun setRegularContentTextSize(size: Float) {
        // The size is read as dp, not sp, so the system font scale does not enlarge it. For
        // example, 16f gives 16dp.
        mRegularContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }
}
