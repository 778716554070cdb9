/*
 * Shows an alert dialog with a Lottie animation header, a text line, a close icon and a bar with
 * up to two buttons. The layout is inflated once and passed to an AlertDialog.Builder when the
 * object is constructed, while child views are looked up lazily on first use. Callers set the
 * text, animation and button labels, then attach click callbacks. Each click path runs the
 * caller's function first and then dismisses the dialog if one exists.
 */
package com.dravevex.base.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.RawRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.view.CreditBottomBarView

class DialogWithLottieHeaderBlueButtonsTribe(context: Context) : BaseDialog() {
    override val mDialogView by lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.dialog_with_lottie_header_blue_buttons_tribe, null)
            .apply { setAccessibilityListener(this) }
    }

    /**
     * This property is initialised eagerly, so reading mDialogView here inflates the layout during
     * construction, before any setter touches the child views.
     */
    override val mBuilder = AlertDialog.Builder(context).setView(mDialogView)

    private val mTextView by lazy {
        mDialogView.findViewById<AppCompatTextView>(R.id.dialog_with_lottie_blue_buttons_text_tribe)
    }

    private val mButtons by lazy {
        mDialogView.findViewById<CreditBottomBarView>(R.id.dialog_with_lottie_blue_buttons_buttons_tribe)
    }

    private val mLottieSource by lazy {
        mDialogView.findViewById<LottieAnimationView>(R.id.dialog_with_lottie_blue_buttons_lottie_tribe)
    }

    private val mCloseButton by lazy {
        mDialogView.findViewById<AppCompatImageView>(R.id.dialog_with_lottie_blue_buttons_close_button_tribe)
    }

    /**
     * A null label gives a null config for that side, and non-null labels all get the same enabled
     * small style; for example, buttonConfig(rightText = "OK") builds only a right config.
     */
    fun buttonConfig(leftText: String? = null, rightText: String? = null) {
        val mLeftConfig = leftText?.let {
            BottomButtonConfig.Builder()
                .setText(it)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        }
        val mRightConfig = rightText?.let {
            BottomButtonConfig.Builder()
                .setText(it)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        }
        val mConfig = BottomConfig(mLeftConfig, mRightConfig)
        mButtons.setBottomConfig(mConfig)
    }

    fun setLottie(@RawRes resId: Int) {
        mLottieSource.setAnimation(resId)
    }

    fun enableLottieLoop() {
        // INFINITE makes the loaded animation repeat without end; without this call the view keeps
        // whatever repeat count it already has.
        mLottieSource.repeatCount = LottieDrawable.INFINITE
    }

    fun rightButtonClickListener(function: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mButtons.mRightButton, function)
    }

    fun leftButtonClickListener(function: (() -> Unit)? = null) {
        // The left button gets its handler through the bar's mLeftClicked lambda instead of a view
        // click listener, but keeps the same call-then-dismiss order.
        mButtons.mLeftClicked = {
            function?.invoke()
            getMDialog()?.dismiss()
        }
    }

    fun closeClickListener(function: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mCloseButton, function)
    }

    // Runs the optional callback and then dismisses the dialog.
    private fun setOnClickerListenerToDialog(view: View, function: (() -> Unit)?) {
        view.setOnClickListener {
            function?.invoke()
            getMDialog()?.dismiss()
        }
    }

    fun close() {
        // The safe call makes this do nothing when no dialog has been created yet.
        getMDialog()?.dismiss()
    }

    fun setText(text: String?) {
        mTextView.text = text
    }
}
