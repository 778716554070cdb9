/*
 * Builds a permission-error alert dialog from an inflated layout and lets callers fill in its
 * title, message, note, icon and buttons. Constructing the class creates mBuilder, which reads
 * mDialogView and so inflates the layout at once. Every other view reference is then looked up
 * lazily from that single view. Setters and set functions write straight into those views and make
 * hidden sections visible, while property defaults are only stored. The three click registrations
 * share one helper, so each tap runs the caller's callback and then dismisses mDialog from
 * BaseDialog.
 */
package com.branotec.utils.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.airbnb.lottie.LottieAnimationView
import com.branotec.utils.R
import com.branotec.utils.dialog.base.BaseDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.visible

class NoPermissionsDialog(context: Context, listener: IDialogListener) : BaseDialog(listener) {
    override val mDialogView: View by lazy {
        // The view is inflated with no parent, and its first access happens during construction,
        // when mBuilder is initialized.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_no_permissions_new, null)
        setAccessibilityListener(view)
        view
    }

    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(mDialogView)

    private val mTitleView by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.error_title_no_permissions) }
    private val mCloseButton by lazy { mDialogView.findViewById<AppCompatImageView>(R.id.error_close_button_no_permissions) }
    private val mArrowLinkText by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.error_text_arrow_link_no_permissions) }
    private val mCenterRedButtonView by lazy { mDialogView.findViewById<AppCompatButton>(R.id.error_center_positive_button_no_permissions) }
    private val mNoteView by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.error_note_no_permissions) }
    private val mSeparator by lazy { mDialogView.findViewById<View>(R.id.error_separator_no_permissions) }
    private val mMessageBody by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.error_body_text_no_permissions) }
    private val mIcon by lazy { mDialogView.findViewById<AppCompatImageView>(com.branotec.utils.R.id.error_icon_no_permissions) }
    private val mLottie by lazy { mDialogView.findViewById<LottieAnimationView>(R.id.error_icon_no_permissions_lotti_new) }
    private val mAsterix by lazy { mDialogView.findViewById<AppCompatImageView>(R.id.error_note_no_permissions_ic_asterix) }

    /**
     * Property initializers do not run setters, so this default is only stored, and the view keeps
     * the layout's own image until a value is assigned.
     */
    var iconResource: Int = R.drawable.ic_error_icon
        set(value) {
            mIcon.setImageResource(value)
            field = value
        }

    var lottieResource: Int = R.raw.branotec_loader
        set(value) {
            field = value
        }

    var isCloseActivityAfterError = true

    /**
     * As with iconResource, the default string reaches the title view only when title is assigned
     * again.
     */
    var title: String? = context.getString(R.string.dialog_no_permission_default_text_88)
        set(value) {
            setTitleText(value)
            field = value
        }

    /**
     * Any assignment, even null, makes the button visible.
     */
    var centerRedBtnText: String? = context.getString(R.string.general_approve)
        set(value) {
            mCenterRedButtonView.text = value
            mCenterRedButtonView.visibility = View.VISIBLE
            field = value
        }

    /**
     * This setter, like the one above, makes its view visible on every assignment.
     */
    var linkErrorText: String? = context.getString(R.string.general_approve)
        set(value) {
            mArrowLinkText.text = value
            mArrowLinkText.visibility = View.VISIBLE
            field = value
        }

    fun setMessage(value: String?) {
        setMessageText(value)
    }

    fun setNote(value: String?) {
        setNoteText(value)
    }

    fun showAsterix() {
        mAsterix.visibility = View.VISIBLE
    }

    private fun setTitleText(value: String?) {
        mTitleView.text = value
    }

    private fun setNoteText(value: String?) {
        mNoteView.text = value
        mNoteView.visible()
    }

    private fun setMessageText(value: String?) {
        // Null clears the body, while other text is parsed as HTML in legacy mode, so "<b>Off</b>"
        // shows bold text. The body and separator become visible in both cases.
        mMessageBody.text = if (value != null) {
            HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            null
        }
        mMessageBody.visible()
        mSeparator.visible()
    }

    fun linkClickListener(func: (() -> Unit)?) {
        setOnClickerListenerToDialog(mArrowLinkText, func)
    }

    fun closeClickListener(func: (() -> Unit)?) {
        setOnClickerListenerToDialog(mCloseButton, func)
    }

    fun redBtnClickListener(func: (() -> Unit)?) {
        setOnClickerListenerToDialog(mCenterRedButtonView, func)
    }

    /**
     * getDimension returns pixels as a float and toInt truncates it, so 47.9 becomes 47. The
     * existing layout params are changed in place.
     */
    fun setIconSize() {
        mIcon.layoutParams.let {
            it.height = mIcon.context.resources.getDimension(R.dimen.generic_dialog_height_icon).toInt()
            it.width = mIcon.context.resources.getDimension(R.dimen.generic_dialog_width_icon).toInt()
        }
    }

    /**
     * A null func still dismisses the dialog, and registering on the same view again replaces its
     * earlier listener.
     */
    private fun setOnClickerListenerToDialog(view: View, func: (() -> Unit)?) {
        view.setOnClickListener {
            func?.let { it() }
            // Because mDialog is nullable, a tap before it is set only runs the callback.
            mDialog?.dismiss()
        }
    }
}
