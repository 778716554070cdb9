/*
 * Builds a start-of-app alert dialog from one inflated layout and lets callers set its title,
 * link, Lottie animation and up to two bottom buttons. The same view tree backs both the
 * AlertDialog builder and every cached child lookup, so all setters change what the dialog shows.
 * Button and close callbacks run the caller's function and then dismiss mDialog. The link callback
 * leaves the dialog open. Dismissal is skipped while mDialog is null.
 */
package com.branotec.utils.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.RawRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.utils.R
import com.branotec.utils.dialog.base.BaseDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class StartAppDialog(context: Context, listener: IDialogListener) : BaseDialog(listener) {

    /**
     * Although lazy, this is inflated during construction, because the builder initialiser below
     * reads it. It is inflated without a parent view.
     */
    private val dialogView: View by lazy {
        LayoutInflater.from(context)
                .inflate(R.layout.start_app_dialog, null)
                .apply {
                    setAccessibilityListener(this)
                }
    }

    /**
     * Property initialisers run in order, so this line forces dialogView. mBuilder returns this
     * one builder instance on every read.
     */
    private val builder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView)

    override val mBuilder
            get() = builder

    /**
     * Each child view is found once on first access and then cached.
     */
    private val mTitle: AppCompatTextView by lazy { dialogView.findViewById<AppCompatTextView>(R.id.start_app_title) }

    private val mContent: AppCompatTextView by lazy { dialogView.findViewById<AppCompatTextView>(R.id.dialog_with_lottie_content_regular_text) }

    private val mLink: AppCompatTextView by lazy { dialogView.findViewById<AppCompatTextView>(R.id.dialog_with_lottie_content_link) }

    private val mButtons: BottomBarView by lazy { dialogView.findViewById<BottomBarView>(R.id.start_app_buttons) }

    private val mClose: AppCompatImageView by lazy { dialogView.findViewById<AppCompatImageView>(R.id.start_app_close_button) }

    private val mImage: AppCompatImageView by lazy { dialogView.findViewById<AppCompatImageView>(R.id.start_app_image) }

    private val mLottie: LottieAnimationView by lazy { dialogView.findViewById<LottieAnimationView>(R.id.start_app_lottie_anim) }

    fun buttonConfig(left: String?, right: String?) {

        // A null label gives a null config for that side. For example, buttonConfig(null, "OK")
        // builds a config only for the right button. Both sides share the same enabled state, size
        // and style.
        val leftButtonConfig = if (left == null)
            null
        else BottomButtonConfig.Builder()
                .setText(left)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()

        val rightButtonConfig = if (right == null)
            null
        else BottomButtonConfig.Builder()
                .setText(right)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()

        // also only adds a scope here, and its returned config is discarded.
        BottomConfig(leftButtonConfig, rightButtonConfig).also { config ->
            mButtons.setBottomConfig(config)
        }
    }

    fun setLottie(@RawRes id: Int) {
        // The animation and the static image take turns. Showing the Lottie view hides the image
        // before the raw animation resource is loaded.
        mLottie.visible()
        mImage.gone()
        mLottie.setAnimation(id)
    }

    fun rightButtonClickListener(func: (() -> Unit)?) {
        // The right button and the close icon go through setOnClickerListenerToDialog, so each
        // dismisses after its callback.
        setOnClickerListenerToDialog(mButtons.getMRightButton(), func)
    }

    fun leftButtonClickListener(func: (() -> Unit)?) {
        // The left button is wired through BottomBarView's mLeftClicked property rather than a
        // view click listener. It still runs func and then dismisses. A null func only dismisses.
        mButtons.mLeftClicked = {
            func?.invoke()
            mDialog?.dismiss()
        }
    }


    fun closeClickListener(func: (() -> Unit)?) {
        setOnClickerListenerToDialog(mClose, func)
    }

    fun linkClickListener(func: (() -> Unit)?) {
        setOnLinkClickerListener(mLink, func)
    }

    /**
     * This replaces any earlier click listener on the view. The callback runs before dismiss is
     * requested.
     */
    private fun setOnClickerListenerToDialog(view: View, func: (() -> Unit)?) {
        view.setOnClickListener {
            func?.invoke()
            mDialog?.dismiss()
        }
    }

    // Unlike the other listeners, a link click leaves the dialog open
    private fun setOnLinkClickerListener(view: View, func: (() -> Unit)?) {
        view.setOnClickListener {
            func?.invoke()
        }
    }

    /**
     * Dismisses without running any callback.
     */
    fun close() {
        mDialog?.dismiss()
    }

    fun setTitleText(str: String?) {
        mTitle.text = str
    }

    fun setLinkText(string: String) {
        mLink.run {
            // Setting the link text also makes the link visible. Nothing in this class hides it
            // again.
            visible()
            text = string
        }
    }

    /**
     * Returns the same inflated view that the builder holds as its content.
     */
    override val mDialogView
        get() = dialogView
}
