/*
 * Alert dialog with a Lottie header, a message, a bottom bar of up to two buttons and a close
 * icon. The views are inflated lazily from one layout and found by id on first use. mBuilder reads
 * mDialogView in its initializer, so inflation actually happens at construction. The click setters
 * wrap the caller's callback so that mDialog from BaseDialog is dismissed after the callback runs.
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
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class DialogWithLottieHeaderBlueButtons (context: Context, listener: IDialogListener) : BaseDialog(listener) {

	override val mDialogView: View by lazy {
		LayoutInflater.from(context).inflate(R.layout.dialog_with_lottie_header_blue_buttons, null).also {
			setAccessibilityListener(it)
		}
	}

	override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(mDialogView)

	private val mTextView: AppCompatTextView by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.dialog_with_lottie_blue_buttons_text) }

	private val mButtons: BottomBarView by lazy { mDialogView.findViewById<BottomBarView>(R.id.dialog_with_lottie_blue_buttons_buttons) }

	private val mLottieSource: LottieAnimationView by lazy { mDialogView.findViewById<LottieAnimationView>(R.id.dialog_with_lottie_blue_buttons_lottie) }

	private val mCloseButton: AppCompatImageView by lazy { mDialogView.findViewById<AppCompatImageView>(R.id.dialog_with_lottie_blue_buttons_close_button) }

	/**
	 * A null text gives a null config for that side, which BottomConfig receives as-is; both sides
	 * get the same enabled state, small size and style.
	 */
	fun buttonConfig(leftText: String?, rightText: String?) {

		val leftButtonConfig: BottomButtonConfig? = leftText?.let {
			BottomButtonConfig.Builder().setText(it).setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED).setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
				.setStyle(R.style.FlowFinalStepEnabledButton).build()
		}

		val rightButtonConfig: BottomButtonConfig? = rightText?.let {
			BottomButtonConfig.Builder().setText(it).setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED).setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
				.setStyle(R.style.FlowFinalStepEnabledButton).build()
		}

		val bottomConfig = BottomConfig(leftButtonConfig, rightButtonConfig)
		mButtons.setBottomConfig(bottomConfig)
	}

	/**
	 * Sets the animation without starting playback here.
	 */
	fun setLottie(@RawRes lottieResource: Int) {
		mLottieSource.setAnimation(lottieResource)
	}

	fun rightButtonClickListener(func: (() -> Unit)?) {
		setOnClickerListenerToDialog(mButtons.getMRightButton(), func)
	}

	/**
	 * Uses the bar's own left-click hook rather than a view listener; the callback runs first,
	 * then the dialog is dismissed if it exists.
	 */
	fun leftButtonClickListener(func: (() -> Unit)?) {
		mButtons.setMLeftClicked {
			func?.invoke()
			if(mDialog != null) {
				mDialog?.dismiss()
			}
		}

	}


	fun closeClickListener(func: (() -> Unit)?) {
		setOnClickerListenerToDialog(mCloseButton, func)
	}

	/**
	 * Replaces any earlier click listener on the view; func, when given, runs before the
	 * dismissal, so it still sees the dialog open.
	 */
	private fun setOnClickerListenerToDialog(view: View, func: (() -> Unit)?) {
		view.setOnClickListener {
			if (func != null) {
				func()
			}
			mDialog?.dismiss()
		}
	}

	fun close() {
		if(mDialog != null) {
			mDialog?.dismiss()
		}
	}

	fun setText(text: String?) {
		mTextView.text = text
	}
}
