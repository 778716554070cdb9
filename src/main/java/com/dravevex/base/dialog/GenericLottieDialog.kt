/*
 * Builds an alert dialog from an inflated layout with a Lottie animation, a message body with a
 * separator, two action buttons and a close icon. The layout is inflated while the object is
 * constructed, because the builder is created with it. Each child view is looked up lazily on
 * first use. Setting the message or a button text writes straight into the views and makes them
 * visible. The click-listener methods wrap a caller action so that the dialog from getMDialog is
 * dismissed after the action runs.
 */
package com.dravevex.base.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.FontRes
import androidx.annotation.RawRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dravevex.R
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.visible

class GenericLottieDialog(context: Context) : BaseDialog() {

    //region bindings
    override val mDialogView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_general_lottie, null).also {
            setAccessibilityListener(it)
        }
    }

    /**
     * Reading mDialogView here forces the lazy inflation during construction, so the view tree
     * exists before any setter or listener method runs.
     */
    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(mDialogView)

    private val mCloseButton by lazy { mDialogView.findViewById<AppCompatImageView>(R.id.error_close_button) }
    private val mLeftPositiveView by lazy { mDialogView.findViewById<AppCompatButton>(R.id.error_left_positive_button) }
    private val mRightNegativeView by lazy { mDialogView.findViewById<AppCompatButton>(R.id.error_right_negative_button) }
    private val mSeparator by lazy { mDialogView.findViewById<View>(R.id.error_separator) }
    private val mMessageBody by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.error_body_text) }
    private val mLottie by lazy { mDialogView.findViewById<LottieAnimationView>(R.id.dialog_general_lottie) }

    /**
     * Plays the given raw animation. When loopInfinite is false the repeat count keeps whatever
     * value it already had; it is not reset to a single play.
     */
    fun setLottie(@RawRes res: Int, loopInfinite: Boolean) {
        mLottie.apply {
            setAnimation(res)
            visibility = View.VISIBLE
            playAnimation()
            if (loopInfinite)
                repeatCount = LottieDrawable.INFINITE
        }
    }
    //endregion

    //region data
    var message: String? = null
        set(value) {
            // Updates the view before storing the value. A null message still makes the body, now
            // empty, and the separator visible.
            setMessageText(value)
            field = value
        }

    /**
     * The initializer bypasses the setter, so this string only sits in the field. The button's
     * text and visibility come from the layout until a value is assigned.
     */
    var positiveBtnText = context.getString(R.string.general_approve)
        set(value) {
            mLeftPositiveView.apply {
                text = value
                visibility = View.VISIBLE
            }
            field = value
        }
    var negativeBtnText = context.getString(R.string.general_cancel)
        set(value) {
            mRightNegativeView.apply {
                text = value
                visibility = View.VISIBLE
            }
            field = value
        }
    //endregion

    //region helpers
    var isPositiveDefaultCallback = true
    var isNegativeDefaultCallback = true

    var isCloseActivityAfterError = true

    fun setMessageText(messageText: String?) {
        mMessageBody.text = messageText
        mMessageBody.visible()
        mSeparator.visible()
    }

    /**
     * Clears isPositiveDefaultCallback to record that a handler was attached. A null action still
     * gives a button that dismisses the dialog.
     */
    fun positiveClickListener(function: (() -> Unit)? = null) {
        isPositiveDefaultCallback = false
        setOnClickerListenerToDialog(mLeftPositiveView, function)
    }

    fun negativeClickListener(function: (() -> Unit)? = null) {
        isNegativeDefaultCallback = false
        setOnClickerListenerToDialog(mRightNegativeView, function)
    }

    fun closeClickListener(function: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mCloseButton, function)
    }

    // Runs the given action, then closes the dialog
    private fun setOnClickerListenerToDialog(view: View, function: (() -> Unit)?) {
        // Replaces any earlier listener on the view. The action runs before dismissal; if
        // getMDialog returns null, the click only runs the action.
        view.setOnClickListener {
            function?.invoke()
            getMDialog()?.dismiss()
        }
    }

    /**
     * Restyles the text already in the body, so it must run after message is set, or it styles
     * whatever text the layout holds.
     */
    fun applyMessageBodyStyle(styleType: StyleType) {
        mMessageBody.apply {
            val string = text.toString()
            setTextStyledSpan(string, styleType)
        }
    }

    fun applyMessageBodyFont(@FontRes font: Int) {
        mMessageBody.typeface = ResourcesCompat.getFont(mMessageBody.context, font)
    }
    //endregion
}
