package com.velvitra.base.dialog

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
import com.velvitra.R
import com.branotec.utils.dialog.base.BaseDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.visible

/**
 * Wraps the credit card Lottie layout with an optional animation, message body and positive,
 * negative and close buttons. Every button click runs its action and then dismisses.
 */
class CreditCardGenericLottieDialog(context: Context, listener: IDialogListener) : BaseDialog(listener) {

    private val dialogView by lazy {
        LayoutInflater.from(context).inflate(R.layout.credit_card_dialog_general_lottie_credit, null).apply {
            setAccessibilityListener(this)
        }
    }

    /**
     * Building the dialog reads mDialogView, which inflates the layout now. dialogView must stay
     * declared above this line, or its lazy delegate is not yet set when this runs.
     */
    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        .setView(mDialogView)

    override val mDialogView: View
        get() = dialogView

    private val mCloseButton by lazy { mDialogView.findViewById<AppCompatImageView>(R.id.error_close_button) }
    private val mLeftPositiveView by lazy { mDialogView.findViewById<AppCompatButton>(R.id.error_left_positive_button) }
    private val mRightNegativeView by lazy { mDialogView.findViewById<AppCompatButton>(R.id.error_right_negative_button) }
    private val mSeparator by lazy { mDialogView.findViewById<View>(R.id.error_separator) }
    private val mMessageBody by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.error_body_text) }
    private val mLottie by lazy { mDialogView.findViewById<LottieAnimationView>(R.id.dialog_general_lottie) }

    /**
     * Only assignments after construction run this setter. The default text is not written to the
     * button and does not make it visible.
     */
    var positiveBtnText: String? = context.getString(R.string.general_approve)
        set(value) {
            field = value
            mLeftPositiveView.setText(value)
            mLeftPositiveView.visibility = View.VISIBLE
        }

    var negativeBtnText: String? = context.getString(R.string.general_cancel)
        set(value) {
            field = value
            mRightNegativeView.setText(value)
            mRightNegativeView.visibility = View.VISIBLE
        }

    /**
     * Only set to false here, by positiveClickListener, even when that is called with a null
     * action.
     */
    var isPositiveDefaultCallback: Boolean = true

    var isNegativeDefaultCallback: Boolean = true

    var isCloseActivityAfterError: Boolean = true

    /**
     * With isGif the animation loops forever; otherwise the repeat count is left as it was.
     */
    fun setLottie(@RawRes lottieId: Int, isGif: Boolean) {
        mLottie.setAnimation(lottieId)
        mLottie.visibility = View.VISIBLE
        mLottie.playAnimation()
        if (isGif) mLottie.repeatCount = LottieDrawable.INFINITE
    }

    var message: String? = null
        set(value) {
            field = value
            // Makes the message body and separator visible, even for a null message.
            setMessageText(value)
        }

    fun setMessageText(message: String?) {
        mMessageBody.text = message
        mMessageBody.visible()
        mSeparator.visible()
    }

    /**
     * Sets positive button listener in order to handle custom action.
     * Dialog will be close automatically.
     *
     * @param doAction Property to run dialog positive button action, defaults
     * to null, positive button action will be shown
     * as dismiss of the dialog if has not been initialized
     */
    fun positiveClickListener(doAction: (() -> Unit)? = null) {
        mLeftPositiveView.setOnClickerListenerToDialog(doAction)
        isPositiveDefaultCallback = false
    }

    /**
     * Sets negative button listener in order to handle custom action.
     * Dialog will be close automatically.
     *
     * @param doAction Property to run dialog negative button action, defaults
     * to null, negative button action will be shown
     * as dismiss of the dialog if has not been initialized
     */
    fun negativeClickListener(doAction: (() -> Unit)? = null) {
        mRightNegativeView.setOnClickerListenerToDialog(doAction)
        isNegativeDefaultCallback = false
    }

    /**
     * Sets close button listener in order to handle custom action.
     * Dialog will be close automatically.
     *
     * @param doAction Property to run dialog close button action, defaults
     * to null, close button action will be shown
     * as dismiss of the dialog if has not been initialized
     */
    fun closeClickListener(doAction: (() -> Unit)? = null) {
        mCloseButton.setOnClickerListenerToDialog(doAction)
    }

    /**
     * Default closing by either positive negative or close button click .
     * also handles custom action provided
     *
     * @param doAction action to run before the dialog is dismissed, may be null
     */
    private fun View.setOnClickerListenerToDialog(doAction: (() -> Unit)?) {
        this.setOnClickListener {
            doAction?.invoke()
            // Runs the custom action before dismissing. Nothing is dismissed while mDialog is
            // null.
            mDialog?.dismiss()
        }
    }

    /**
     * Restyles whatever text the body holds now, so set the message first.
     */
    fun applyMessageBodyStyle(style: StyleType) {
        mMessageBody.setTextStyledSpan(mMessageBody.text.toString(), style)
    }

    fun applyMessageBodyFont(@FontRes font: Int) {
        // A font id that does not resolve makes getFont throw.
        mMessageBody.typeface = ResourcesCompat.getFont(mMessageBody.context, font)
    }
}
