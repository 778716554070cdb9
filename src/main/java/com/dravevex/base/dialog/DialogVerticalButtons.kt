/*
 * Builds an alert dialog from one inflated layout with a title, optional subtitle and light
 * content, body text, a Lottie animation, two stacked buttons and a close icon. Callers fill in
 * text, colors and the animation through setters. Each button listener runs an optional action and
 * then dismisses the dialog returned by getMDialog. The views are looked up lazily from the same
 * inflated layout, so every setter works on the views the builder shows.
 */
package com.dravevex.base.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dravevex.R
import com.branotec.utils.extenssion.visible

class DialogVerticalButtons (context: Context) : BaseDialog() {

	/**
	 * Inflated with no parent; mBuilder below reads it while the object is constructed, so
	 * inflation and the accessibility setup happen then, not on first use.
	 */
	override val mDialogView: View by lazy {
		LayoutInflater.from(context).inflate(R.layout.dialog_vertical_buttons, null).also {
			setAccessibilityListener(it)
		}
	}

	override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(mDialogView)

	/**
	 * Each lookup runs on first access and is cached, so repeated setter calls touch the same view
	 * instance.
	 */
	private val mTextView : AppCompatTextView
			by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.dialog_vertical_buttons_title) }
	private val mSubtitle : AppCompatTextView
			by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.dialog_vertical_buttons_subtitle) }
	private val mLightContent : AppCompatTextView
			by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.dialog_vertical_buttons_light_content) }
	private val mContent : AppCompatTextView
			by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.dialog_vertical_buttons_text) }
	private val mBlueButton  : AppCompatButton
			by lazy { mDialogView.findViewById<AppCompatButton>(R.id.dialog_vertical_buttons_blue_button) }
	private val mRedButton  : AppCompatButton
			by lazy { mDialogView.findViewById<AppCompatButton>(R.id.dialog_vertical_buttons_red_button) }
	private val mLottieSource  : LottieAnimationView
			by lazy { mDialogView.findViewById<LottieAnimationView>(R.id.dialog_vertical_buttons_lottie) }
	private val mCloseButton  : AppCompatImageView
			by lazy { mDialogView.findViewById<AppCompatImageView>(R.id.dialog_dialog_vertical_buttons_close_button) }

	fun setLottie(@RawRes lottieSource : Int){
		mLottieSource.setAnimation(lottieSource)
	}

	fun enableLottieLoop(){
		mLottieSource.repeatCount = LottieDrawable.INFINITE
	}

	/**
	 * Passing null, or no argument, still attaches a listener that only dismisses; a later call
	 * replaces the earlier listener.
	 */
	fun redButtonClickListener(function : (()->Unit)? = null){
		setOnClickerListenerToDialog(mRedButton,function)
	}

	fun blueButtonClickListener(function : (()->Unit)? = null){
		setOnClickerListenerToDialog(mBlueButton,function)
	}

	fun closeClickListener(function : (()->Unit)? = null){
		setOnClickerListenerToDialog(mCloseButton,function)
	}

	// Runs the optional action, then dismisses the dialog
	private fun setOnClickerListenerToDialog(view : View, function : (()->Unit)?){
		// The action runs before the dismissal; the dialog is fetched at click time, and a null
		// result means nothing is dismissed.
		view.setOnClickListener{
			function?.invoke()
			getMDialog()?.dismiss()
		}
	}

	fun close(){
		getMDialog()?.dismiss()
	}

	fun setTitleText(s: String?) {
		mTextView.text = s
	}

	fun setContentText(s: String?) {
		mContent.text = s
	}

	fun setBlueButtonText(s: String?) {
		mBlueButton.text = s
	}

	fun setRedButtonText(s: String?) {
		mRedButton.text = s
	}

	fun setContentColor(@ColorRes color : Int) {
		// Turns the color resource id into a color value through the view's context before
		// applying it.
		mContent.setTextColor(ContextCompat.getColor(mContent.context, color))
	}

	fun setSubtitleText(string: String) {
		// The subtitle and light content stay hidden until set, and this class never hides them
		// again.
		mSubtitle.visible()
		mSubtitle.text = string
	}

	/**
	 * Resolves the id with the subtitle's context and delegates, so it also makes the subtitle
	 * visible.
	 */
	fun setSubtitleText(@StringRes stringId: Int) =
			setSubtitleText(mSubtitle.context.getString(stringId))

	fun setLightContentText(string: String) {
		mLightContent.visible()
		mLightContent.text = string
	}

	/**
	 * Resolves the id and delegates to the string overload, which shows the light content.
	 */
	fun setLightContentText(@StringRes stringId: Int) =
			setLightContentText(mLightContent.context.getString(stringId))

}
