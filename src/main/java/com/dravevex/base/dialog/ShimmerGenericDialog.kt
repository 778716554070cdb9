/*
 * A dialog built on BaseDialog that shows an error-style layout with a title, icon, message, two
 * buttons and a close icon, and can switch to a shimmer placeholder state. The view is inflated
 * once, and every child view is looked up from it lazily on first use. enableShimmer and
 * disableShimmer toggle between the placeholder lines and the real content. The property setters
 * write straight into the views. Each click listener runs an optional callback and then dismisses
 * the dialog held by BaseDialog.
 */
package com.dravevex.base.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.R
import com.branotec.utils.widgets.shimmer.ShimmerTextView

class ShimmerGenericDialog constructor(context: Context) : BaseDialog() {

    /**
     * Inflated with no parent, so the layout's root layout params are not applied. The
     * accessibility listener is attached once, at inflation.
     */
    override val mDialogView: View by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_general_shimmer_error, null)
        setAccessibilityListener(view)
        view
    }

    /**
     * This initializer reads mDialogView, so the layout is inflated while the object is being
     * constructed, not later on first use.
     */
    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(mDialogView)

    private val mTitleView: AppCompatTextView by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.error_title) }
    private val mErrorSeparatorView: View by lazy { mDialogView.findViewById<View>(R.id.error_separator) }
    private val mCloseButton: AppCompatImageView by lazy { mDialogView.findViewById<AppCompatImageView>(R.id.error_close_button) }
    private val mLeftPositiveView: AppCompatButton by lazy { mDialogView.findViewById<AppCompatButton>(R.id.error_left_positive_button) }
    private val mRightNegativeView: AppCompatButton by lazy { mDialogView.findViewById<AppCompatButton>(R.id.error_right_negative_button) }
    private val mMessageBody: AppCompatTextView by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.error_body_text) }
    private val mIcon: AppCompatImageView by lazy { mDialogView.findViewById<AppCompatImageView>(R.id.error_icon) }
    private val mTextShimmerLine1: ShimmerTextView by lazy { mDialogView.findViewById<ShimmerTextView>(R.id.error_body_text_shimmer_line_1) }
    private val mTextShimmerLine2: ShimmerTextView by lazy { mDialogView.findViewById<ShimmerTextView>(R.id.error_body_text_shimmer_line_2) }
    private val mShimmerLeftPositiveButton: ShimmerTextView by lazy { mDialogView.findViewById<ShimmerTextView>(R.id.error_left_positive_shimmer_line) }
    private val mShimmerRightNegativeButton: ShimmerTextView by lazy { mDialogView.findViewById<ShimmerTextView>(R.id.error_right_negative_shimmer_line) }

    private fun hideTitle() {
        mTitleView.visibility = View.INVISIBLE
    }

    private fun showTitle() {
        mTitleView.visibility = View.VISIBLE
    }

    private fun removeSeparatorLineAndSubTitle() {
        mErrorSeparatorView.visibility = View.GONE
        mMessageBody.visibility = View.GONE
    }

    private fun showSeparatorLineAndSubTitle() {
        mErrorSeparatorView.visibility = View.VISIBLE
        mMessageBody.visibility = View.VISIBLE
    }

    /**
     * Title and buttons become INVISIBLE, so they keep their space in the layout. The message body
     * is set INVISIBLE and then GONE by removeSeparatorLineAndSubTitle, so it ends up GONE along
     * with the separator. This method only makes the shimmer views visible and does not call any
     * shimmer start method.
     */
    fun enableShimmer() {
        mTextShimmerLine1.visibility = View.VISIBLE
        mTextShimmerLine2.visibility = View.VISIBLE
        mShimmerLeftPositiveButton.visibility = View.VISIBLE
        mShimmerRightNegativeButton.visibility = View.VISIBLE
        mMessageBody.visibility = View.INVISIBLE
        hideTitle()
        removeSeparatorLineAndSubTitle()
        hidePositiveNegativeButtons()
    }

    /**
     * Restores the title, message body and buttons, then stops and removes each shimmer view. The
     * separator is left as it was; only the message setter makes it visible again.
     */
    fun disableShimmer() {
        mMessageBody.visibility = View.VISIBLE
        showTitle()
        showPositiveNegativeButtons()
        mTextShimmerLine1.stopShimmering()
        mTextShimmerLine1.visibility = View.GONE
        mTextShimmerLine2.stopShimmering()
        mTextShimmerLine2.visibility = View.GONE
        mShimmerLeftPositiveButton.visibility = View.GONE
        mShimmerLeftPositiveButton.stopShimmering()
        mShimmerRightNegativeButton.visibility = View.GONE
        mShimmerRightNegativeButton.stopShimmering()
    }

    fun hidePositiveNegativeButtons() {
        mLeftPositiveView.visibility = View.INVISIBLE
        mRightNegativeView.visibility = View.INVISIBLE
    }

    fun showPositiveNegativeButtons() {
        mLeftPositiveView.visibility = View.VISIBLE
        mRightNegativeView.visibility = View.VISIBLE
    }

    /**
     * The setter only writes the view and never assigns the backing field.
     */
    var title: String? = null
        set(value) {
            setTitleText(value)
        }

    /**
     * Setting a message also brings back the separator and message body that enableShimmer
     * removed.
     */
    var message: String? = null
        set(value) {
            showSeparatorLineAndSubTitle()
            setMessageText(value)
        }

    /**
     * Assigning text makes the button visible again, even after hidePositiveNegativeButtons or
     * enableShimmer.
     */
    var positiveBtnText: String? = null
        set(value) {
            mLeftPositiveView.text = value
            mLeftPositiveView.visibility = View.VISIBLE
        }

    var negativeBtnText: String? = null
        set(value) {
            mRightNegativeView.text = value
            mRightNegativeView.visibility = View.VISIBLE
        }

    var iconResource: Int = R.drawable.ic_error_icon
        set(value) {
            mIcon.setImageResource(value)
        }

    /**
     * For example, true selects the highlight background and false restores the normal enabled
     * background.
     */
    var isLeftButtonHighlight: Boolean = false
        set(value) {
            changeLeftHighlight(value)
        }

    private fun changeLeftHighlight(value: Boolean) {
        if (!value) {
            mLeftPositiveView.setBackgroundResource(R.drawable.btn_flow_previous_enabled)
        } else {
            mLeftPositiveView.setBackgroundResource(R.drawable.btn_flow_previous_enabled_highlight)
        }
    }

    private fun setTitleText(title: String?) {
        mTitleView.text = title
    }

    private fun setMessageText(message: String?) {
        mMessageBody.text = message
    }

    /**
     * Passing null, or calling with no argument, still gives the button a listener that dismisses
     * the dialog. Calling again replaces the earlier listener.
     */
    fun positiveClickListener(onPositiveClick: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mLeftPositiveView, onPositiveClick)
    }

    fun negativeClickListener(onNegativeClick: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mRightNegativeView, onNegativeClick)
    }

    fun closeClickListener(onCloseClick: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mCloseButton, onCloseClick)
    }

    // Runs the optional callback, then dismisses the dialog
    private fun setOnClickerListenerToDialog(view: View, onClick: (() -> Unit)?) {
        // The callback runs before dismissal, so it runs while the dialog is still showing. The
        // safe call skips dismissal when BaseDialog has no dialog instance.
        view.setOnClickListener {
            onClick?.invoke()
            getMDialog()?.dismiss()
        }
    }
}
