package com.branotec.utils.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.utils.R
import com.branotec.utils.dialog.base.BaseDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.shimmer.ShimmerTextView

/**
 * A custom dialog that uses a shimmer effect to indicate loading.
 *
 * @param context The context in which to create the dialog.
 * @param listener The dialog listener handed to the base dialog.
 */
open class ShimmerGenericDialog(context: Context, listener: IDialogListener) :
    BaseDialog(listener) {


    private var iconResource = R.drawable.ic_error_icon
    /**
     * Inflated with no parent, so the layout's root layout params are not applied. The
     * accessibility listener is attached once, on first access.
     */
    override val mDialogView by lazy { LayoutInflater.from(context).inflate(R.layout.dialog_general_shimmer_error, null).also { setAccessibilityListener(it) } }
    /**
     * Built eagerly at construction and reads mDialogView, so the layout is inflated here.
     * mDialogView must stay declared above this line, or its lazy delegate would not exist yet
     * when this initializer runs.
     */
    override val mBuilder = AlertDialog.Builder(context).setView(mDialogView)

    private val mTitleView by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.error_title) }
    private val mErrorSeparatorView by lazy { mDialogView.findViewById<View>(R.id.error_separator) }
    private val mCloseButton by lazy { mDialogView.findViewById<AppCompatImageView>(R.id.error_close_button) }

    private val mLeftPositiveView by lazy { mDialogView.findViewById<AppCompatButton>(R.id.error_left_positive_button) }
    private val mRightNegativeView by lazy { mDialogView.findViewById<AppCompatButton>(R.id.error_right_negative_button) }

    private val mMessageBody by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.error_body_text) }
    private val mIcon by lazy { mDialogView.findViewById<AppCompatImageView>(R.id.error_icon) }

    private val mTextShimmerLine1 by lazy { mDialogView.findViewById<ShimmerTextView>(R.id.error_body_text_shimmer_line_1) }
    private val mTextShimmerLine2 by lazy { mDialogView.findViewById<ShimmerTextView>(R.id.error_body_text_shimmer_line_2) }
    private val mShimmerLeftPositiveButton by lazy { mDialogView.findViewById<ShimmerTextView>(R.id.error_left_positive_shimmer_line) }
    private val mShimmerRightNegativeButton by lazy { mDialogView.findViewById<ShimmerTextView>(R.id.error_right_negative_shimmer_line) }


    fun setTitle(title: String?) = setTitleText(title)

    /**
     * Shows the button even when text is null.
     */
    fun setPositiveBtnText(text: String?) = mLeftPositiveView.let {
        it.text = text
        it.visibility = View.VISIBLE
    }

    fun setNegativeBtnText(text: String?) = mRightNegativeView.let {
        it.text = text
        it.visibility = View.VISIBLE
    }

    fun setIconResource(@DrawableRes resId: Int) = mIcon.setImageResource(resId)


    private fun hideTitle() {
        // INVISIBLE rather than GONE keeps the title's space, so the layout does not shift while
        // shimmering.
        mTitleView.visibility = View.INVISIBLE
    }

    private fun showTitle() {
        mTitleView.visibility = View.VISIBLE
    }

    private fun removeSeparatorLineAndSubTitle() {
        mErrorSeparatorView.visibility = View.GONE
        mMessageBody.visibility = View.GONE
    }

    fun enableShimmer() {
        mTextShimmerLine1.visibility = View.VISIBLE
        mTextShimmerLine2.visibility = View.VISIBLE
        mShimmerLeftPositiveButton.visibility = View.VISIBLE
        mShimmerRightNegativeButton.visibility = View.VISIBLE

        mMessageBody.visibility = View.INVISIBLE
        hideTitle()
        // This runs after the INVISIBLE above, so the body ends up GONE and the separator stays
        // GONE. disableShimmer shows the body again but never restores the separator.
        removeSeparatorLineAndSubTitle()
        hidePositiveNegativeButtons()
    }

    fun disableShimmer() {
        mMessageBody.visibility = View.VISIBLE
        showTitle()
        showPositiveNegativeButtons()

        // Animation is stopped here, but enableShimmer only changes visibility and never starts
        // it.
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
        // INVISIBLE keeps both buttons' space, leaving room for the shimmer placeholders.
        mLeftPositiveView.visibility = View.INVISIBLE
        mRightNegativeView.visibility = View.INVISIBLE
    }

    fun showPositiveNegativeButtons() {
        // Shows both buttons even if their text was never set.
        mLeftPositiveView.visibility = View.VISIBLE
        mRightNegativeView.visibility = View.VISIBLE
    }
    /**
     * Sets the title of the dialog.
     *
     * @param title The title to display in the dialog.
     */
    private fun setTitleText(title: String?) {
        mTitleView.text = title
    }


    /**
     * Sets a listener for when the positive button is clicked.
     *
     * @param func The function to call when the button is clicked.
     */
    fun positiveClickListener(func: (() -> Unit)?) {
        setOnClickerListenerToDialog(mLeftPositiveView, func)
    }

    /**
     * Sets a listener for when the negative button is clicked.
     *
     * @param func The function to call when the button is clicked.
     */
    fun negativeClickListener(func: (() -> Unit)?) {
        setOnClickerListenerToDialog(mRightNegativeView, func)
    }

    /**
     * Sets a listener for when the close button is clicked.
     *
     * @param func The function to call when the button is clicked.
     */
    fun closeClickListener(func: (() -> Unit)?) {
        setOnClickerListenerToDialog(mCloseButton, func)
    }

    /**
     * Sets a click listener for a view.
     *
     * @param view The view to set the click listener on.
     * @param func The function to call when the view is clicked.
     */
    private fun setOnClickerListenerToDialog(view: View, func: (() -> Unit)?) {
        // Every click runs func first and then dismisses, so a null func still closes the dialog.
        // Nothing is dismissed while mDialog is null.
        view.setOnClickListener {
            func?.invoke()
            mDialog?.dismiss()
        }
    }
}
